/*
 * Default list of twenty eight-wide entries: four Local, six AES A, six AES B and four Card, so
 * mode 4 is AES A 1 at offset 0.
 */
package blob.routing9;

import blob.device.Device;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class RoutingPresetBase
extends RoutingModel {

	public RoutingPresetBase(Device owner, int index, ObservableValue source) {
		super(owner, index, source);
	}

	@Override
	public RoutingEntry[] createItems() {
		List<RoutingEntry> rtg;

		addItems(rtg = new ArrayList<>(), "Local", "Lcl", 4);
		addItems(rtg, "AES A", "A", 6);
		addItems(rtg, "AES B", "B", 6);
		addItems(rtg, "Card", "C", 4);

		return rtg.toArray(new RoutingEntry[0]);
	}
}
