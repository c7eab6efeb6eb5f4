/*
 * Editor for a saturator that binds parameters 0 through 9, one each, to pad, drive, bias, mode,
 * tilt, level, LF punch, low-cut, HF and HF slope controls, listed under DISTORTION.
 */
package blob.effects.module;

import blob.effects2.EffectEditor;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class SaturatorModule
		extends EffectEditor<SlotBase<?>> {

	public SaturatorModule(SlotBase<?> slot) {
		super(slot);
	}


	@Override
	public final void buildParams() {


addParam("pad",
	owner
				.params[9]
				.toggle("Pad"));

		addParam("drive",
				owner
						.params[0]
	.decibels("Drive",
										-40.0f,
										10.0f,
										0.5f,
										" dB",
										1,
										0f));

		// Bias here is a linear value from 0 to 5 in whole steps, not a toggle as in
		// EssentialSaturatorModule.
		addParam("bias",
		owner
				.params[3]
				.linear("Bias",
						0f,
						5f,
						1f,
						false,
						"",
						0,
						0f));

		// The five modes A to E map to choice values in order, with A first and the default.
		addParam("mode",
		owner
				.params[2]
				.choice("Mode",
						new String[]{"A","B","C","D","E"},
				0));
		



		addParam("tilt",
				owner
						.params[4]
						.dial("Tilt"));
		
		addParam("lvl",
				owner
						.params[1]
						.decibels("Level",
								-40.0f,
								10f,
								0.5f,
								" dB",
								1,
								0f));

		addParam(
			"lfPunch",
			owner
			.params[6]
			.toggle("LF Punch"));
						
		addParam(
			"lf",
			owner
			.params[5]
			.dial("Lo-Cut"));

		addParam("hf",
				owner
						.params[7]
						.dial("HF"));

		// Two slope choices, with 6dB first and the default.
		addParam("hfSlope",
				owner
						.params[8]
						.choice("HF-Slope",
								new String[]{
										"6dB",
										"12dB"
								},
								0));
	}

	@Override
	public final String getName()
	{
		return "Saturator";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.DISTORTION;
	}
}
