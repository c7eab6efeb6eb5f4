/*
 * The same slot-0 routing list as RoutingBase with three User In entries appended, so modes 13, 14
 * and 15 carry second arguments 2, 4 and 6.
 */
package blob.routing9;

import blob.device.UserDevice;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public final class RoutingListUser
extends RoutingBase {

	public RoutingListUser(UserDevice device, String title, int index, ObservableValue source) {
		// The title becomes the fixed track name, since the inherited applyItem never replaces it.
		super(device, title, index, source);
	}

	@Override
	public final RoutingEntry[] createItems() {
		List<RoutingEntry> rtg;

		(rtg = new ArrayList<>()).add(new RoutingEntry.NamedEntry("Aux In", 8));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("Local", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("AES A", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("AES B", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("Card", 2 + (i << 1)));
		for (int i = 0; i < 3; i++)
			rtg.add(new RoutingEntry.NamedEntry("User In", 2 + (i << 1)));

		return rtg.toArray(new RoutingEntry[0]);
	}
}
