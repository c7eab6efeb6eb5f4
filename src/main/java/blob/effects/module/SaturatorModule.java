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
	config
				.params[9]
				.toggle("Pad"));

		addParam("drive",
				config
						.params[0]
	.decibels("Drive",
										-40.0f,
										10.0f,
										0.5f,
										" dB",
										1,
										0f));

		addParam("bias",
		config
				.params[3]
				.linear("Bias",
						0f,
						5f,
						1f,
						false,
						"",
						0,
						0f));

		addParam("mode",
		config
				.params[2]
				.choice("Mode",
						new String[]{"A","B","C","D","E"},
				0));
		



		addParam("tilt",
				config
						.params[4]
						.dial("Tilt"));
		
		addParam("lvl",
				config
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
			config
			.params[6]
			.toggle("LF Punch"));
						
		addParam(
			"lf",
			config
			.params[5]
			.dial("Lo-Cut"));

		addParam("hf",
				config
						.params[7]
						.dial("HF"));

		addParam("hfSlope",
				config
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
