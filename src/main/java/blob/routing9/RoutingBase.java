/*
 * A routing model that always watches slot 0 of the source array, whatever its own index, and
 * keeps the name given at construction because applyItem does nothing.
 */
package blob.routing9;

import blob.device.Device;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public class RoutingBase
extends RoutingModel {

	public RoutingBase(Device owner, String name, int index, ObservableValue source) {
		super(owner, index, source);

		this.name = name;
	}

	@Override
	public final void setSource(ObservableValue<Integer>[] array) {

		if (selected != null)
			selected.removeObserver(listener);
		// Slot 0 for every instance; the old observer is removed first so that only one value
		// drives refreshes.
		selected = array[0];
		selected.addObserver(listener);
		listener.refreshModel();
	}

	@Override
	protected final void applyItem(RoutingEntry entry) {}

	@Override
	public RoutingEntry[] createItems() {
		List<RoutingEntry> rtg;

		(rtg = new ArrayList<>()).add(new RoutingEntry.NamedEntry("Aux In", 8));
		// Second arguments step 2, 4, 6, so mode 0 is Aux In and mode 12 is Card 6.
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("Local", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("AES A", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("AES B", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("Card", 2 + (i << 1)));

		return rtg.toArray(new RoutingEntry[0]);
	}

	@Override
	public void dataChanged(Object source,Object data) {
		setSource((ObservableValue<Integer>[])source);
	}
}
