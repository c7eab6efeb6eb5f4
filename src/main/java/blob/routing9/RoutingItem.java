/*
 * An eight-port routing entry, with no title, whose labels come from the device's user inputs
 * rather than from fixed text.
 */
package blob.routing9;

import blob.device.UserDevice;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;

public final class RoutingItem
extends RoutingEntry {

	private final UserDevice device;

	public RoutingItem(String name, int offset, UserDevice device) {
		super(name, null, offset, 8);
		this.device = device;
	}

	@Override
	public final String getLabel(int index) {
		// User input offset + index holds a port number; the registry returns that port and its
		// track, and both are named together.
		Pair output = UserDevice.registry().findPortAtIndex(device.userInputs[offset + index].getValue().intValue());
		return Port.describeWithSource((Port) output.second, (Track) output.first);
	}
}
