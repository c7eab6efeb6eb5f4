/*
 * Editor for a plate reverb with a larger control set: pre delay, decay, eleven types, shape and
 * modulation controls, high and low cut, and six echo taps. buildParams binds the flat controls,
 * then an echoes toggle, then a ParamGrid holding one group per tap from buildEchoTap. Tap time
 * and gain take paired parameters from 30 upward, and the enable flags take parameters from 52
 * upward.
 */
package blob.effects.module;

import blob.effects2.EffectEditor;
import blob.keys.ParamKeys;
import blob.layout.ParamGrid;
import blob.layout.ParamGroup;
import blob.observable.ObservableValue;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;
import blob.scales.TimeRange;

public final class PlateReverbModule
		extends EffectEditor<SlotBase<?>> {

	public PlateReverbModule(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		addParam("pDly",
				owner
				.params[1]
				.linear("Pre Delay",
				0,
				170,
				1,
				false,
				" ms",
						0,
						0));

		addParam(
				"decay",
				owner
				.params[14]
						
						.range(new TimeRange(
								100,
								30000,
								"Decay")));

		addParam(
				"type",
				owner
				.params[28]
						.choice("Type",
								new String[]{
										"Chrome",
										"Steel",
										"Bright",
										"Dark",
										"Dark Voc",
										"XL Plate",
										"Vocal Focus",
										"Small Plate",

										"Ambience",
										"Classic",
										"Impact"
								},
								0));

		addParam(
				"diff",
				owner
				.params[4]
				.linear("Diffusion",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"size",
				owner
				.params[5]
				.linear("Size",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"shape",
				owner
				.params[6]
				.linear("Shape",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"w",
				owner
				.params[42]
				.linear("Width",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"pos",
				owner
				.params[46]
				.linear("Position",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"modSpeed",
				owner
				.params[19]
				.linear("Speed",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		addParam(
				"modDepth",
				owner
				.params[20]
				.linear("Depth",
				0,
				100,
				1,
				false,
				" %",
						0,
						0f));

		// Both cut filters use SpacesReverb.LabeledRange. Hi-Cut is bound to 22 and Lo-Cut to 21,
		// the reverse of their order here.
		addParam(
				"hi",
				owner
				.params[22]
				.range(new SpacesReverb.LabeledRange(
				1000f,
				20000f,
				"Hi-Cut")));

		addParam(
				"lc",
				owner
				.params[21]
				.range(new SpacesReverb.LabeledRange(
				20f,
				1000f,
				"Lo-Cut")));



		addParam(
				"echoesOn",
				owner
				.params[51]
				.toggle("Echoes"));

		ParamGrid echoGrid = new ParamGrid();

		echoGrid.getMeta().id = "echoes";

		// Six taps use parameters 30 to 41 for time and gain and 52 to 57 for enable. A seventh
		// tap would put its time on 42, which Width already uses.
		for(int ei = 0; ei < 6; ++ei) {

			echoGrid.addChild(
					buildEchoTap(ei),
					false);
		}

		addGroup(
				echoGrid,
				false);
	}

	/**
	 * Tap idx takes time from 30 + 2*idx, gain from the next parameter and enable from 52 + idx.
	 * For example, idx 2 gives time 34, gain 35 and enable 54.
	 */
	private ParamGroup buildEchoTap(int idx) {

		ParamGroup echo = new ParamGroup();

		ObservableValue params =
		owner
		.params[ 30 + (idx << 1) ]
		.linear(
		"Time",
		0,
		200,
				1,
				false,
				" ms",
				0,
				0);

		echo.put(
				"t",
				params);


		ObservableValue gain =
		owner
		.params[ 31 + (idx << 1) ]
		.decibels(
		"Gain",
		-40f,
		10f,
		0.5f,
		" dB",
				1,
				0);

		echo.put(
				ParamKeys.GAIN,
				gain);



		// The enable flags form a separate run that starts just after the echoes toggle on 51.
		ObservableValue enabled =
		(owner
						.params[ idx + 52 ]
						.binary(null, 0, 1));

		echo.put(
				ParamKeys.ENABLED,
				enabled);

		return echo;
	}

	@Override
	public final String getName() {
		return "Plate Reverb";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.REVERB;
	}
}
