/*
 * Adds only the display name "SMR EMT" to the generic slot editor behaviour.
 */
package blob.effects2;

import blob.editors.SlotEditor;
import blob.slots.SlotBase;

public final class SmrEmtEditor extends SlotEditor
{
	public SmrEmtEditor(SlotBase<?> effectSlot) {
		super(effectSlot);
	}

	@Override
	public final String getName() {
		return "SMR EMT";
	}
}
