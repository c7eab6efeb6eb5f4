/*
 * Provides an observable value that holds nothing: its getters return null or empty arrays, and
 * its setters, observer methods and binding methods do nothing. As a console listener it reacts
 * only to string values under the dsp key that begin with its label, and turns them into bus
 * events for onMessage. Subclasses supply getLabel and onMessage, and set and the other listener
 * methods can also be overridden.
 */
package blob.nullmod;

import blob.binding.Binding;
import blob.deps.Dependency;
import blob.event.BusEvent;
import blob.message.Reply;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.protocol.ConsoleListener;
import blob.protocol.ParamMessage;
import blob.range.Range;

public abstract class NoOpStage implements ObservableValue<Object>, ConsoleListener
{
	@Override
	public final Binding getBinding()
	{
		return null;
	}

	@Override
	public final void setBinding(Object binding)
	{
	}

	@Override
	public void set(Object value, Object source)
	{
	}

	@Override
	public final void setStaged(Object value, Object source)
	{
	}

	@Override
	public final void setFrom(Object value, Object old, ObservableValue<Object> tapSource)
	{
	}

	@Override
	public final void setInitial(Object value)
	{
	}

	@Override
	public final Object getValue()
	{
		return null;
	}

	@Override
	public final Range getRange()
	{
		return null;
	}

	@Override
	public final Dependency[] getDependencies()
	{
		// Returns a fresh empty array on each call, never null.
		return new Dependency[0];
	}

	@Override
	public final void addObserver(ValueObserver<Object> observer)
	{
	}

	@Override
	public final void removeObserver(ValueObserver<Object> observer)
	{
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public final void setDefault(Object value)
	{
	}

	@Override
	public final byte[] toBytes()
	{
		return new byte[0];
	}

	/** The path of the DSP route messages that this handler takes. */
	public String getLabel()
	{
		return "";
	}

	public void onMessage(BusEvent event)
	{
	}

	/** Console values under "dsp" are route messages "path/index/type/address"; those on this handler's path go to onMessage. */
	@Override
	public void onValueReceived(String key, Object value)
	{
		// With a label of fx, only values starting with fx/ pass.
		String prefix = getLabel() + "/";
		if ("dsp".equals(key) && value instanceof String && ((String) value).startsWith(prefix))
		{
			String[] parts = ((String) value).substring(prefix.length()).split("/");
			// For fx/3/1/20 the parts are 3, 1 and 20, passed to ParamMessage in that order. A
			// part that is not an integer, or fewer than three parts, makes this throw.
			onMessage(new BusEvent(new ParamMessage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))));
		}
	}

	@Override
	public void onReply(Reply reply)
	{
	}

	@Override
	public void onBytes(byte[] data, int offset)
	{
	}

	@Override
	public void onPacketParsed(Object packet)
	{
	}
}
