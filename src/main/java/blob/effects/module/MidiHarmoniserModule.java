/*
 * Editor for a MIDI harmoniser that binds nine controls to parameters 0 to 7 and 21. They cover
 * monophonic, glide, width, format correction, reverb, chorus, pitch variation, note tracking and
 * velocity use. It is listed under MODULATION.
 */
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
		  owner.params[4]
			  .toggle("Monophonic"));
		
		addParam("glide",
				owner.params[5]
					.dial("Glide"));
		
		addParam("width",
			owner.params[2]
				.dial("Width"));
		
		addParam("fmtCorr",
		owner.params[3]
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
				owner.params[0]
				.dial("Reverb"));

		// Chorus has the same -40, 0 and 0.1 arguments as in the other harmonisers, but it is on
		// parameter 1 here, not 2.
		addParam(
				"chorus",
				owner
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
				owner.params[6]
					.linear("Pitch Var",
							0.0f,
							100.0f,
							1.0f,
							false,
							"",
							1,
							0.5f));
		// Note tracking is on parameter 21; this editor leaves parameters 8 to 20 unbound.
		addParam(
				"noteTrack",
				owner.params[21]
					.linear("Note Tracking",
							0.0f,
							100.0f,
							1.0f,
							false,
							"",
							1,
							0.5f));
		
		addParam("useVel",
		  owner.params[7]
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
