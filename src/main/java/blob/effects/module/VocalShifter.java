/*
 * Defines a two-channel pitch shifter on a slot's parameters. channelParams builds semitone,
 * formant, delay and gain for one channel from a base offset, and is called with offset 0 for the
 * left group and 2 for the right. Width, precision, bypass and a channel link toggle are added
 * after both groups.
 */
package blob.effects.module;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.scale.LinearRange;
import blob.keys.ParamKeys;

public final class VocalShifter extends EffectModule<SlotBase<?>> {

	public VocalShifter(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		blob.group.ParamGroup lp = channelParams(0);
		lp.getMeta().id = "chL";
		lp.getMeta().label = "Left";
		blob.group.ParamGroup rp = channelParams(2);
		rp.getMeta().id = "chR";
		rp.getMeta().label = "Right";
		addGroup(lp, false);
		addGroup(rp, false);
		// Slot 7 sits between Link at 6 and the left delay at 8, which is why the channel offsets
		// skip it.
		addParam("w", owner.params[7].simpleParam("Width"));
		addParam("prec", owner.params[12].toggleParam("Precision"));
		addParam("byp", owner.params[13].toggleParam("Bypass"));
		blob.observable.ObservableValue lnk = owner.params[6].toggleParam("Link");
		addParam(ParamKeys.LINK, lnk);
	}

	private blob.group.ParamGroup channelParams(int offset) {
		blob.group.ParamGroup p = new blob.group.ParamGroup();
		// Left reads slots 0, 1, 8 and 9; right reads 2, 3, 10 and 11. The ranges are -1200 to
		// 1200 in steps of 100.
		p.add("semi", owner.params[offset].floatParam("Semitone", -1200, 1200, 100, false, "", 0, 0.5f));
		p.add("formant", owner.params[offset + 1].floatParam("Formant", -1200, 1200, 100, false, "", 0, 0.5f));
		// Delay runs from 0 to 80 ms in steps of 1, as a linear range whose argument list differs
		// from those in the other modules.
		p.add("dly", owner.params[offset + 8].rangeParam(new LinearRange(0, 80, 1, " ms", 0, "Delay", 0)));
		p.add("gain", owner.params[offset + 9].decibelParam("Gain", -40, 0, 0.5f, " dB", 1, 1));
		return p;
	}

	@Override
	public final String getName() {
		return "Vocal Shifter";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.PITCH;
	}

}
