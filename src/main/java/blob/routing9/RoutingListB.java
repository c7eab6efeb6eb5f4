/*
 * Builds the same divisor-scaled list as RoutingListA, then appends User out and User in groups,
 * so every earlier position keeps the same mode index. With divisor 2 that is 104 shared entries
 * plus 24 User out and 16 User in, 144 in all. A divisor above 8 makes every group empty.
 */
package blob.routing9;

import blob.device.Device;
import blob.observable.ObservableValue;
import blob.selector.SourceSelector;

import java.util.ArrayList;
import java.util.List;

public final class RoutingListB
extends SourceSelector {

	private final int divisor;

	public RoutingListB(String title, int index, ObservableValue<Integer> source, int divisor) {
		super(title, index, source);
		this.divisor = divisor;
		// The divisor is set only after super returns, so the list is built here.
		rebuild();
	}

	@Override
	public final void rebuild() {

		// nothing to build until the divisor is known
		if (divisor == 0)
			return;
		super.rebuild();
	}

	@Override
	public final RoutingEntry[] createItems() {

		int localCount = 8 / divisor;
		List<RoutingEntry> rtg;

		RoutingModel.addItems(rtg = new ArrayList<>(), "Local", "Lcl", (4) * localCount, divisor);
		RoutingModel.addItems(rtg, "AES A", "A", (6) * localCount, divisor);
		RoutingModel.addItems(rtg, "AES B", "B", (6) * localCount, divisor);
		RoutingModel.addItems(rtg, "Card", "C", (4) * localCount, divisor);
		RoutingModel.addItems(rtg, "Out", "O", (2) * localCount, divisor);
		RoutingModel.addItems(rtg, "Ultranet", "U", (2) * localCount, divisor);
		for (int i = 0; i < localCount; i++)
			rtg.add(new RoutingEntry.IndexedEntry(i, divisor));
		for (int i = 0; i < localCount; i++)
			rtg.add(new Device.Entry(i, divisor));
		RoutingModel.addItems(rtg, "User out", "UO", (6) * localCount, divisor);
		RoutingModel.addItems(rtg, "User in", "UI", (4) * localCount, divisor);

		return rtg.toArray(new RoutingEntry[0]);
	}
}
