/*
 * Editor for a room reverb. It shares the Essential Reverb layout for pre delay on 1, size on 61
 * and type on 60, but it offers five room types and no color control; category REVERB.
 */
package blob.effects.module;

import blob.controls.LinearRange;
import blob.effects2.EffectEditor;
import blob.options.Option;
import blob.options.OptionSet;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class EssentialRoomModule
		extends EffectEditor<SlotBase<?>> {
	
	public EssentialRoomModule(SlotBase<?> slot) {
		super(slot);
	}
	
	@Override
	public final void buildParams() {
		// Pre delay reuses parameter 1 with the same 0 to 100, step 1 arguments as the other
		// Essential editors.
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
		
		addParam(
				"size",
				owner
				.params[61]
						
						.range(new LinearRange(
								0,
								100,
								1,
								"",
								0,
								"Size",
								0f)));
		
		// Option values follow list position: Ambient 0, Echo 1, Dark 2, Bright 3 and Club 4.
		addParam(
				"t",
				owner
				.params[60]
						.options(
								new OptionSet(
										"Type",
										new Option[]{
												new Option(
														"Ambient",
														0,
														0),
												new Option(
														"Echo",
														1,
														1),
												new Option(
														"Dark",
														2,
														2),
												new Option(
														"Bright",
														3,
														3),
												new Option(
														"Club",
														4,
														4)
										})));
		
	}
	
	@Override
	public final String getName() {
		return "Essential Room";
	}
	
	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.REVERB;
	}
}
