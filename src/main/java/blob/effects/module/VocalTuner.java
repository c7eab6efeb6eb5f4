/*
 * Defines the controls of a pitch-correction effect on a slot's parameters: retune and transition
 * times, correction amount, reference pitch, key and scale. It adds a per-note step choice for
 * each of twelve note names, gathered into a "notes" group, plus bypass and global-key toggles.
 * The note-name table is public and static, so VocalGridder shares it.
 */
package blob.effects.module;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.scale.LinearRange;

public final class VocalTuner extends EffectModule<SlotBase<?>> {

	public VocalTuner(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		addParam("retune", owner.params[0].rangeParam(new LinearRange(10, 200, 1, " ms", "Retune", 0)));
		addParam("trans", owner.params[1].rangeParam(new LinearRange(10, 200, 1, " ms", "Transition", 0)));
		addParam("corr", owner.params[2].floatParam("Correction", 0, 100, 0.5f, false, " %", 0, 0.5f));
		addParam("refP", owner.params[17].floatParam("Ref Pitch", 430, 450, 1, false, " Hz", 0, 0.5f));
		addParam("key", owner.params[3].choiceParam("Key", noteNames, 0));
		addParam("scale", owner.params[4].choiceParam("Scale", new String[] { "Major", "Minor", "Chromatic" }, 0));
		blob.group.ParamGroup notes;
		(notes = new blob.group.ArrayGroup()).getMeta().id = "notes";
		final String[] stepNames = { "", "-", "<-", "->", "x" };
		// Note i reads slot 5 + i, filling slots 5 to 16 just below Ref Pitch at 17. Each note has
		// five step choices, one more ("x") than the gridder offers.
		for (int i = 0; i < noteNames.length; i++)
			notes.add("", owner.params[5 + i].choiceParam(noteNames[i], stepNames, 0));
		addGroup(notes, false);
		addParam("bypass", owner.params[20].toggleParam("Bypass"));
		// Global Key reads slot 62, far from the other slots, unlike the gridder, which uses slot
		// 22.
		addParam("gk", owner.params[62].toggleParam("Global Key"));
	}


	@Override
	public final String getName() {
		return "Vocal Tuner";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.PITCH;
	}
	
	/**
	 * The array's length sets the number of note parameters and the Key choices in both this
	 * module and VocalGridder.
	 */
	public static final String noteNames[] = { "C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B" };

}
