/*
 * Editor for a simple saturator: drive on parameter 10 as a 0 to 100 LinearRange, a bias toggle on
 * 3 and a tilt dial on 4, listed under DISTORTION.
 */
package blob.effects.module;

import blob.controls.LinearRange;
import blob.effects2.EffectEditor;
import blob.slots.SlotBase;
import blob.effects.EffectCategory;

public final class EssentialSaturatorModule
		extends EffectEditor<SlotBase<?>> {
	
	public EssentialSaturatorModule(SlotBase<?> slot) {
		super(slot);
	}
	
	@Override
	public final void buildParams() {
		addParam(
				"drive",
				owner
				.params[10]
				.range(new LinearRange(
						0,
						100,
						1,
						"",
						0,
						"Drive",
						0f)));
		
		// Bias here is a toggle, unlike SaturatorModule, where parameter 3 is a linear value from
		// 0 to 5.
		addParam(
				"bias",
				owner
				.params[3]
				.toggle("Bias"));
		
		addParam(
				"tilt",
				owner
				.params[4]
				.dial("Tilt"));
	}
	
	@Override
	public final String getName() {
		return "Essential Saturator";
	}
	
	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.DISTORTION;
	}
}
