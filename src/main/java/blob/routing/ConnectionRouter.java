/*
 * Route selector for stereo or linked channels. setSources first collects extra routes for each
 * source group: every port of a grouped track, or only the hidden ports of any other track. The
 * base class then refreshes the selection. These routes are drawn as cues, and clicks on them are
 * ignored. Clicks on inactive ports snap to the even port of their pair and then to the matching
 * port of the track's group, and focused output positions are mapped to group port ids. For other
 * channels the overrides behave as in RouteSelector.
 */
package blob.routing;

import blob.channel.ChannelStrip;
import blob.picker.PickerGroup;
import blob.picker.PickerModel;
import blob.picker.PickerView;
import blob.render.Canvas;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Route selector that expands the routes of multi-port tracks and draws cues
 * for them.
 */
public final class ConnectionRouter extends RouteSelector {
	private final List<RoutePair> pendingRoutes = new ArrayList<>();
	/**
	 * True for stereo or linked channels, and fixed at construction.
	 */
	private final boolean multiRoute;
	private final GroupList<Port> routingTable;

	public ConnectionRouter(Source context, GroupList<Port> routingTable, ChannelStrip channel) {
		super(context);
		this.routingTable = routingTable;
		this.multiRoute = channel.meta.stereo || channel.meta.linked;
	}

	@Override
	public final void setSources(PickerModel<Pair<Track<Port>, Port>> sourceList) {
		// Cleared on every call so that cues from a previous source list do not remain.
		pendingRoutes.clear();
		if (multiRoute) {
			for (PickerGroup<Pair<Track<Port>, Port>> source : sourceList.groups) {
				if (source.items.isEmpty())
					continue;
				Track<Port> track = source.items.get(0).value.first;
				if (track.grouped) {
					// group all ports for group tracks
					for (int i = 0; i < track.items.size(); i++) {
						pendingRoutes.add(new RoutePair(source, track, track.items.get(i), i));
					}
				} else {
					for (int i = 0; i < track.items.size(); i++) {
						Port output = track.items.get(i);
						if (output.hidden) {
							pendingRoutes.add(new RoutePair(source, track, output, i));
						}
					}
				}
			}
		}
		super.setSources(sourceList);
	}

	@Override
	final void routeToPort(Track<Port> track, Port port) {
		if (!multiRoute) {
			super.routeToPort(track, port);
			return;
		}

		for (RoutePair pair : this.pendingRoutes) {
			// A port already listed as a pending route for this track is ignored.
			if (pair.source.index == track.index && pair.destination.portId == port.portId) {
				return;
			}
		}

		if (port.active) {
			super.routeToPort(track, port);
			return;
		}

		// snap to the even-indexed port of the pair on the parent track
		Port fixed = port;
		for (int i = 0; i < track.items.size(); i++) {
			// Example: a click on port index 3 routes to index 2, while index 2 stays as it is.
			if (track.items.get(i).equals(port)) {
				if (i % 2 == 1) {
					fixed = track.items.get(i - 1);
				} else {
					fixed = track.items.get(i);
				}
				break;
			}
		}

		// if the track belongs to a group, use the group's port linked to it
		Track<Port> group = routingTable.findGroup(track.index);
		if (group != null) {
			for (Port p : group.items) {
				if (p.getPortId() == fixed.portId) {
					fixed = p;
					break;
				}
			}
		}

		super.routeToPort(track, fixed);
	}

	@Override
	protected final boolean tryRoute(PickerGroup<Pair<Track<Port>, Port>> source, int focusedOutput) {
		if (multiRoute) {
			Track<?> currentTrack = source.items.get(0).value.first;
			Track<Port> group = routingTable.findGroup(currentTrack.index);
			if (group != null) {
				// focusedOutput is used as a position in the group's items and replaced by that
				// item's port id.
				Port p = group.getItem(focusedOutput);
				if (p != null) {
					focusedOutput = p.getPortId();
				}
			}
		}

		return super.tryRoute(source, focusedOutput);
	}

	@Override
	public final void renderRoutes(Canvas canvas, PickerView<Pair<Track<Port>, Port>> visual, int layer) {
		// Cues are drawn even when nothing is selected.
		for (RoutePair pair : pendingRoutes) {
			visual.drawCue(canvas, pair.route, pair.index, layer);
		}

		if (selectedOutput == null) {
			return;
		}

		super.renderRoutes(canvas, visual, layer);

		// on multi-route channels an inactive selected port also
		// highlights the next port
		if (multiRoute && !selectedOutput.active) {
			visual.drawSelection(canvas, selection, selectedIndex + 1, layer);
		}
	}

	/**
	 * Expansion of the routing channel/group to all peer channels/ports
	 */
	static final class RoutePair {
		/**
		 * Source group the cue is drawn for.
		 */
		public final PickerGroup<Pair<Track<Port>, Port>> route;
		public final Track<Port> source;
		public final Port destination;
		/**
		 * Position of the port within its track, used as the cue index.
		 */
		public final int index;

		private RoutePair(PickerGroup<Pair<Track<Port>, Port>> route, Track<Port> source, Port destination, int index) {
			this.route = route;
			this.source = source;
			this.destination = destination;
			this.index = index;
		}
	}
}
