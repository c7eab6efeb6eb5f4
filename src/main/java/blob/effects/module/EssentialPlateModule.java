/*
 * Editor for a plate reverb with four controls: pre delay on parameter 1, size on 59, a two-way
 * type on 58 and a three-way color on 60. Each Option passes the same number twice, so Percussive
 * is 0 and Sustained is 1, and Dark, Natural and Bright are 0, 1 and 2. It reports the REVERB
 * category.
 */
package blob.effects.module;

import blob.controls.LinearRange;
import blob.effects2.EffectEditor;
import blob.options.Option;
import blob.options.OptionSet;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class EssentialPlateModule
		extends EffectEditor<SlotBase<?>> {

	public EssentialPlateModule(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		addParam(
				"pDly",
				owner
						.params[1]
						.linear("Pre Delay",
								0,
								100,
								1,
								false,
								"",
								0,
								0f));

		// Size uses an explicit LinearRange from 0 to 100 in steps of 1, rather than the linear
		// helper used for pre delay.
		addParam(
				"size",
				owner
						.params[59]

						.range(new LinearRange(
								0,
								100,
								1,
								"",
								0,
								"Size",
								0f)));

		addParam(
				"t",
				owner
						.params[58]
						.options(
								new OptionSet(
										"Type",
										new Option[]{
												new Option(
														"Percussive",
														0,
														0),
												new Option(
														"Sustained",
														1,
														1)
										})));

		addParam(
				"c",
				owner
						.params[60]
						.options(
								new OptionSet(
										"Color",
										new Option[]{
												new Option(
														"Dark",
														0,
														0),
												new Option(
														"Natural",
														1,
														1),
												new Option(
														"Bright",
														2,
														2)
										})));
	}

	@Override
	public final String getName() {
		return "Essential Plate";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.REVERB;
	}
}
