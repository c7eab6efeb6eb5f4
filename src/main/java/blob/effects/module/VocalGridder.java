/*
 * Defines the controls of a pitch-grid effect on a slot's parameters: speed and time tolerance as
 * linear ranges, pitch tolerance, reference pitch, key and scale. It also builds one step choice
 * per note of VocalTuner's twelve note names, gathered into a "notes" group, plus bypass and
 * global-key toggles.
 */
package blob.effects.module;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.slots.SlotBase;
import blob.scale.LinearRange;

public final class VocalGridder extends EffectModule<SlotBase<?>> {

	public VocalGridder(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		addParam("speed", owner.params[0].rangeParam(new LinearRange(1, 20, 1, "", "Speed", 0)));
		addParam("tTol", owner.params[1].rangeParam(new LinearRange(1, 200, 1, " ms", "Time Tolerance", 0)));
		addParam("pTol", owner.params[5].floatParam("Pitch Tolerance", 0, 100, 0.5f, false, " %", 0, 0.5f));
		addParam("refP", owner.params[18].floatParam("Ref Pitch", 430, 450, 1, false, " Hz", 0, 0.5f));
		// Key reuses VocalTuner.noteNames, so its twelve choices match the note group built below.
		addParam("key", owner.params[3].choiceParam("Key", VocalTuner.noteNames, 0));
		addParam("scale", owner.params[4].choiceParam("Scale", new String[] { "Major", "Minor", "Chromatic" }, 0));
		blob.group.ParamGroup notes;
		(notes = new blob.group.ArrayGroup()).getMeta().id = "notes";
		final String[] stepNames = { "", "-", "<-", "->" };
		// Note i reads slot 6 + i, so the twelve notes fill slots 6 to 17, just below Ref Pitch at
		// 18. Each note offers four step choices and defaults to the empty one.
		for (int i = 0; i < VocalTuner.noteNames.length; i++)
			notes.add("", owner.params[6 + i].choiceParam(VocalTuner.noteNames[i], stepNames, 0));
		addGroup(notes, false);
		addParam("bypass", owner.params[21].toggleParam("Bypass"));
		addParam("gk", owner.params[22].toggleParam("Global Key"));
	}


	@Override
	public final String getName() {
		return "Vocal Gridder";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.PITCH;
	}

}
