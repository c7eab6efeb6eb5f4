/*
 * Four-voice form of DualHarmoniserModule. It replaces buildParams and getName but keeps
 * buildVoice and the MODULATION category. Key, scale, reverb, chorus and variation controls use
 * the same indices as the two-voice editor. Global Key moves to parameter 29, and there is no Auto
 * Key.
 */
package blob.effects.module;

import blob.layout.ParamGrid;
import blob.slots.SlotBase;

public final class QuadHarmoniserModule
		extends DualHarmoniserModule {
	
	public QuadHarmoniserModule(SlotBase<?> slot) {
		super(slot);
	}
	
	
	@Override
	public final void buildParams() {
		
		addParam(
				"key",
				owner
				.params[23]
				.choice("Key",
						VocalTuner.noteNames,
				0));
		
		addParam("scale",
			  owner.params[24]
					  .choice("Scale",
							  new String[]{"Major", "Minor"},
							  0));
		
		addParam("gk",
		  owner.params[29]
			  .toggle("Global Key"));
		
		// Offsets 0, 5, 10 and 15 give voices on parameters 3 to 7, 8 to 12, 13 to 17 and 18 to
		// 22, ending just before key on 23.
		ParamGrid voices = new ParamGrid();
		voices.getMeta().id = "voices";
		voices.addChild(buildVoice(0), false);
		voices.addChild(buildVoice(5), false);
		voices.addChild(buildVoice(10), false);
		voices.addChild(buildVoice(15), false);
		
		addGroup(voices, false);
		
		addParam(
				"rev",
				owner
						.params[1]
						.dial("Reverb"));
		
		addParam("chorus",
				owner
						.params[2]
						.decibels("Chorus",
								-40.0f,
								0f,
								0.1f,
								" dB",
								1,
								0.5f));

		addParam("autoExp",
				owner
						.params[27]
						.linear("Auto Expand",
								0f,
								40f,
								0.5f,
								false,
								"",
								1,
								0.5f));
		
		addParam(
				"pitchVar",
				owner
						.params[26]
						.linear("Pitch Var",
								0.0f,
								100.0f,
								1.0f,
								false,
								"",
								1,
								0.5f));
		
		addParam(
				"timeVar",
				owner
						.params[25]
						.linear("Time Var",
								0.0f,
								100.0f,
								1.0f,
								false,
								"",
								1,
								0.5f));
	}
	
	@Override
	public final String getName() {
		return "Quad Harmoniser";
	}
}
