/*
 * Lets a bank write, or zero, the count and type values of the slot on a given channel.
 */
package blob.effect2;

public interface ParamSink
{
	public void setValues(int count, int type, int channel);

	public void reset(int channel);
}
