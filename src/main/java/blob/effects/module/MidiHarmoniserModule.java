package blob.effects.module;

import blob.effects2.EffectEditor;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class MidiHarmoniserModule
		extends EffectEditor<SlotBase<?>> {
	
	public MidiHarmoniserModule(
			SlotBase<?> slot) {
		
		super(
				slot);
	}
	
	
	@Override
	public final void buildParams() {
		addParam("mono",
		  config.params[4]
			  .toggle("Monophonic"));
		
		addParam("glide",
				config.params[5]
					.dial("Glide"));
		
		addParam("width",
			config.params[2]
				.dial("Width"));
		
		addParam("fmtCorr",
		config.params[3]
			.linear("Format Correction",
					0f,
					100f,
					1f,
					false,
					"",
					1,
					0.5f));

		addParam(
				"rev",
				config.params[0]
				.dial("Reverb"));

		addParam(
				"chorus",
				config
						.params[1]
						.decibels("Chorus",
								-40f,
								0f,
								0.1f,
								" dB",
								1,
								0.5f));

		addParam(
				"pitchVar",
				config.params[6]
					.linear("Pitch Var",
							0.0f,
							100.0f,
							1.0f,
							false,
							"",
							1,
							0.5f));
		addParam(
				"noteTrack",
				config.params[21]
					.linear("Note Tracking",
							0.0f,
							100.0f,
							1.0f,
							false,
							"",
							1,
							0.5f));
		
		addParam("useVel",
		  config.params[7]
			  .toggle("Use Velocity"));
	}
	
	@Override
	public final String getName() {
		return "MIDI Harmoniser";
	}
	
	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MODULATION;
	}
}
