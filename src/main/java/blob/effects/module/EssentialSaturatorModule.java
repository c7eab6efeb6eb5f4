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
				config
				.params[10]
				.range(new LinearRange(
						0,
						100,
						1,
						"",
						0,
						"Drive",
						0f)));
		
		addParam(
				"bias",
				config
				.params[3]
				.toggle("Bias"));
		
		addParam(
				"tilt",
				config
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
