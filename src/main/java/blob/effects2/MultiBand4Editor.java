/*
 * Fixes the band count at four, giving three crossovers, and names the editor.
 */
package blob.effects2;

import blob.slots.SlotBase;

public final class MultiBand4Editor extends MultiBandCompEditor
{
	public MultiBand4Editor(SlotBase<?> module, BandLayout bandLayout) {
		super(module, 4, bandLayout);
	}

	@Override
	public final String getName() {
		return "MultiBD 4";
	}
}
