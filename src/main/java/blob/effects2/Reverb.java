/*
 * Binds nine slot parameters, indices 0 to 8, to reverb controls: a predelay of 0 to 170 ms,
 * attack, hold and release times of 0 to 500 ms each, a diffusion of 0 to 9, field and mode lists,
 * and low and high cuts from the ReverbModule specs. The envelope times and the mode are stored
 * under shared ParamKeys names, and the rest under short string keys.
 */
package blob.effects2;

import blob.effects.ReverbModule;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.slots.SlotBase;

public final class Reverb extends ReverbModule
{
	public Reverb(SlotBase<?> slot)
	{
		super(slot);
	}

	@Override
	public final void buildParams()
	{
		this.addParam("lc", this.slot.params[7].fromSpec(new ReverbModule.LowCutSpec()));
		this.addParam("hi", this.slot.params[8].fromSpec(new ReverbModule.HighCutSpec()));
		this.addParam("pDly", this.slot.params[0].rangeParam("Predelay", 0.0f, 170.0f, 1.0f, false, " ms", 0, 0.0f));
		ObservableValue attackParam = this.slot.params[2].rangeParam("Attack", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f);
		this.addParam(ParamKeys.Dynamics.ATTACK, attackParam);
		ObservableValue holdParam = this.slot.params[3].rangeParam("Hold", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f);
		this.addParam(ParamKeys.Dynamics.HOLD, holdParam);
		ObservableValue releaseParam = this.slot.params[4].rangeParam("Release", 0.0f, 500.0f, 1.0f, false, " ms", 0, 0.0f);
		this.addParam(ParamKeys.Dynamics.RELEASE, releaseParam);
		this.addParam("diff", this.slot.params[6].rangeParam("Diffusion", 0.0f, 9.0f, 1.0f, false, "", 0, 0.0f));
		this.addParam("stMode", this.slot.params[5].listParam("Field", new String[]
		{
			"Mono", "Stereo", "Wide"
		} , 0));
		ObservableValue modeParam = this.slot.params[1].listParam("Mode", new String[]
		{
			"Classic", "Panner", "Powerbox"
		} , 0);
		this.addParam(ParamKeys.MODE, modeParam);
	}
}
