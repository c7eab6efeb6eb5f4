/*
 * Fixes the band count at three, giving two crossovers, and names the editor.
 */
package blob.effects2;

import blob.slots.SlotBase;

public final class MultiBand3Editor extends MultiBandCompEditor
{
	public MultiBand3Editor(SlotBase<?> module, BandLayout bandLayout) {
		super(module, 3, bandLayout);
	}

	@Override
	public final String getName() {
		return "MultiBD 3";
	}
}
