package blob.effects2;

import blob.modules.ModuleBase;
import blob.slots.SlotBase;

public abstract class EffectModule<T extends SlotBase<?>> extends ModuleBase<T>
{
	public EffectModule(T slot)
	{
		super(slot);
	}
}
