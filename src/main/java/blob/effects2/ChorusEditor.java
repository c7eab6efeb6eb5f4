/*
 * Presents a modulation effect slot as a two-control editor: slot parameter 2 becomes the
 * frequency knob under the shared frequency key, and slot parameter 3 becomes the depth knob under
 * the plain key "depth".
 */
package blob.effects2;

import blob.effects.EffectCategory;
import blob.keys.ParamKeys;
import blob.observable.ObservableValue;
import blob.slots.SlotBase;

public final class ChorusEditor extends EffectModule<SlotBase<?>>
{
	public ChorusEditor(SlotBase<?> effectSlot) {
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
		ObservableValue freq = this.module.params[2].knobParam("Freq");
		this.addParam(ParamKeys.frequency, freq);
		
		this.addParam("depth", this.module.params[3].knobParam("Depth"));
	}
}
