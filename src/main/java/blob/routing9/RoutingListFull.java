/*
 * Extends the preset list of twenty eight-port entries with four User In entries whose labels
 * follow the device's user inputs, and relabels the ports whenever any input changes.
 */
package blob.routing9;

import blob.device.UserDevice;
import blob.observable.ObservableValue;
import blob.observe.ValueObserver;
import blob.text.Numbers;

import java.util.ArrayList;
import java.util.List;

public final class RoutingListFull
extends RoutingPresetBase {

	private final UserDevice device;

	public RoutingListFull(UserDevice device, int index, ObservableValue<ObservableValue<Integer>[]> source) {
		super(device, index, source);
		this.device = device;
		// One listener serves every input; it calls only refreshItems, so unlike ModelListener it
		// does not notify the owner.
		final RoutingListFull.ChangeListener listener = new RoutingListFull.ChangeListener();
		for (int i = 0; i < this.device.userInputs.length; i++)
			this.device.userInputs[i].addObserver(listener);
	}

	@Override
	public final RoutingEntry[] createItems() {
		List<RoutingEntry> rtg;

		addItems(rtg = new ArrayList<>(), "Local", "Lcl", 4);
		addItems(rtg, "AES A", "A", 6);
		addItems(rtg, "AES B", "B", 6);
		addItems(rtg, "Card", "C", 4);
		for(int i = 0; i < 4; i++)
			rtg.add(new RoutingItem("User In " + Numbers.format(i + 1, 0, 8), 8 * i, (UserDevice) owner));

		return rtg.toArray(new RoutingEntry[0]);
	}

	final class ChangeListener
	implements ValueObserver<Integer> {

		private ChangeListener() {}

		@Override
		public final void dataChanged(Object value,Object data) {
			refreshItems();
		}
	}
}
