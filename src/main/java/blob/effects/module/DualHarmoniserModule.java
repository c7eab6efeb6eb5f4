/*
 * Editor for a two-voice harmoniser. buildParams binds the key, scale and variation settings, then
 * adds a grid of two voices built by buildVoice. buildVoice reads five consecutive parameters from
 * an offset, so every voice has the same layout. QuadHarmoniserModule reuses buildVoice with more
 * offsets.
 */
package blob.effects.module;

import blob.app.ValueScale;
import blob.effects2.EffectEditor;
import blob.layout.ParamGrid;
import blob.layout.ParamGroup;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;
import blob.scales.ScaledRange;
import blob.values.ValueRange;

public class DualHarmoniserModule
		extends EffectEditor<SlotBase<?>> {

	/**
	 * Fifteen interval names with "Uni" at index 7; every voice's Interval choice shares this
	 * array.
	 */
	private final static String[]
			intervalNames = new String[]{
			"-Oct", "-7th", "-6th", "-5th", "-4th", "-3rd", "-2nd",
			"Uni", "2nd", "3rd", "4th", "5th", "6th", "7th", "+Oct"
	};

	public DualHarmoniserModule(SlotBase<?> slot) {
		super(slot);
	}


	@Override
	public void buildParams() {

		// The key choices come from VocalTuner.noteNames, the same list QuadHarmoniserModule uses.
		addParam(
				"key",
				owner
						.params[23]
						.choice("Key",
								VocalTuner.noteNames,
								0));

		addParam("scale",
				owner
						.params[24]
						.choice("Scale",
								new String[]{"Major", "Minor"},
								0));

		addParam("gk",
				owner
						.params[31]
						.toggle("Global Key"));

		addParam(
				"autoKey",
				owner
						.params[28]
						.toggle("Auto Key"));


		// The voices at offsets 0 and 5 take parameters 3 to 7 and 8 to 12, between chorus on 2
		// and the time variation on 25.
		ParamGrid voices = new ParamGrid();
		voices.getMeta().id = "voices";
		voices.addChild(buildVoice(0), false);
		voices.addChild(buildVoice(5), false);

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




	/**
	 * Builds one voice from parameters offset+3 to offset+7: on, interval, formant, pan and level.
	 * For example, offset 5 gives on 8, interval 9, formant 10, pan 11 and level 12. Offsets must
	 * differ by at least 5, or two voices would share parameters.
	 */
	final ParamGroup buildVoice(int offset) {

		ParamGroup voice = new ParamGroup();

		// The on switch gets a null label, with 0 and 1 as its two values.
		voice.put("on",

				owner
						.params[offset + 3]
						.binary(
								null,
								0,
								1));

		voice.put(
				"int",

				owner
						.params[offset + 4]
						.choice("Interval",
								intervalNames,
								-7));

		// Formant is given -12 and 12 as display bounds, while its scaled bounds are
		// ValueScale.encode of -120 and 120.
		voice.put(
				"form",

				owner
						.params[offset + 5]
						.range(new ScaledRange(
								-12f,
								12f,
								ValueScale.encode(-120f),
								ValueScale.encode(120f),
								0.1f,
								"",
								1,
								"Formant",
								0.5f)

						));

		voice.put(
				"lvl",

				owner
						.params[offset + 7]
						.decibels("Level",
								-40.0f,
								0.0f,
								0.1f,
								" dB",
								1,
								1.0f));


		// Pan is displayed as -50 to 50 over encoded 0 to 100. Its display mode, label and default
		// of 0.5 are set on the fields after construction.
		ValueRange panRange =
				new ScaledRange(-50.0f, 50.0f,
						ValueScale.encode(0f),
						ValueScale.encode(100.0f),
						1.0f,
						"",
						0);

		panRange.displayMode = 4;
		panRange.label = "Pan";
		panRange.defaultValue = 0.5f;

		voice.put(

				"pan",

				(owner
						.params[offset + 6]
						.range(panRange)
				));

		return voice;
	}

	@Override
	public String getName() {
		return "Dual Harmoniser";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MODULATION;
	}
}
