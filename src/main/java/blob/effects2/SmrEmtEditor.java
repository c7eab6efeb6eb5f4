package blob.effects2;

import blob.editors.SlotEditor;
import blob.effect2.EffectSlot;

public final class SmrEmtEditor extends SlotEditor
{
	public SmrEmtEditor(EffectSlot effectSlot) {
		super(effectSlot);
	}

	@Override
	public final String getName() {
		return "SMR EMT";
	}
}
