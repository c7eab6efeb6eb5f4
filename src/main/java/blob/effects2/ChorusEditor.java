package blob.effects2;

import blob.category.EffectCategory;
import blob.device.EffectDevice;
import blob.effect2.EffectSlot;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;

public final class ChorusEditor extends EffectModule<EffectDevice<?>>
{
	public ChorusEditor(EffectSlot effectSlot) {
		super(effectSlot);
	}

	@Override
	public final String getName() {
		return "Symphonic chorus";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MODULATION;
	}

	@Override
	public final void buildParams() {
		ObservableValue freq = this.module.slots[2].knobParam("Freq");
		this.addParam(ParamKeys.frequency, freq);
		
		this.addParam("depth", this.module.slots[3].knobParam("Depth"));
	}
}
