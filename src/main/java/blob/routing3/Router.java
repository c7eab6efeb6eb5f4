/*
 * Keeps insert-effect source slots and routing ports in step by observing both sides. The
 * constructor hooks a ConnectionListener to each port's start and end values, and an
 * InsertListener to each insert's selection start, so a change on either side re-runs the matching
 * refresh. A connection change reattaches the slots that the track's ports point at and resets the
 * rest. An insert change schedules or resets ports through one Scheduler and runs them together. A
 * slot's start holds a port id and its end holds a track index.
 */
package blob.routing3;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.effects4.InsertEffect;
import blob.routing8.RoutingBase;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;
import blob.util.Pair;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.HashMap;
import java.util.Map;

public final class Router {

	final ChannelSet<?> channels;
	final RoutingBase timeline;

	public Router(RoutingBase routing,
				  ChannelSet<?> channelSet) {
		channels = channelSet;
		timeline = routing;
		for (Track<ConfigurablePort> track : routing.getTracks()) {
			for (ConfigurablePort port : track.items) {
				port.getStart().addObserver(new ConnectionListener(track, port));
				port.getEnd().addObserver(new ConnectionListener(track, port));
			}
		}
		for (ChannelStrip strip : channelSet.strips) {
			for (InsertEffect insert : strip.getInserts()) {
				insert.selection.getStart().addObserver(new InsertListener(strip, insert));
			}
		}
	}

	final class ConnectionListener implements ValueObserver {
		private final Track<ConfigurablePort> track;
		private final ConfigurablePort port;

		ConnectionListener(Track<ConfigurablePort> track, ConfigurablePort port) {
			this.track = track;
			this.port = port;
		}

		private void refresh(Object source) {
			// Fill out a map with all the slots for this port, to see which ones are not claimed by connections.
			Map<ObservableValue, Source> unused = new HashMap<ObservableValue, Source>();
			for (ChannelStrip strip : channels.strips) {
				for (InsertEffect insert : strip.getInserts()) {
					for (Source slot : insert.getSources()) {
						// A slot counts only if it is set to this port, and only if its track is
						// unset or is this track.
						if (port.portId != slot.getStart().get()) {
							continue;
						}
						ObservableValue end = slot.getEnd();
						if (end == null || (Integer) end.get() == track.index) {
							unused.put(slot.getStart(), slot);
						}
					}
				}
			}

			// For each port on the track, a group lookup by its start and end finds the source
			// port. Ports with no match, no source or no location are skipped; a location pairs an
			// insert with one of its slot indices.
			GroupList sourceTracks = timeline.getGroup(track.index);
			for (ConfigurablePort targetPort : track.items) {
				// Switch to the selected slot on the source track.
				Port sourcePort;
				Pair indices;
				if ((indices = sourceTracks.findPortInGroup(targetPort.getStart().get(), targetPort.getEnd().get())) == null
						|| (sourcePort = (Port) indices.second).source == null || sourcePort.location == null) {
					continue;
				}

				Source slot = sourcePort.location.first.getSources()[sourcePort.location.second];
				attach(slot, track.index, targetPort.portId);
				// Strike through the slot.
				unused.remove(slot.getStart());
			}

			// Slots of this port that no port on the track claimed are reset, and the change's
			// source is passed on.
			for (Source unusedSlot : unused.values()) {
				timeline.resetSource(unusedSlot, source);
			}
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			refresh(source);
		}
	}

	final class InsertListener implements ValueObserver {

		final ChannelStrip strip;
		final InsertEffect insert;

		InsertListener(ChannelStrip strip, InsertEffect insert) {
			this.strip = strip;
			this.insert = insert;
		}

		private void refresh(Object source) {
			// Changes reported with a null source are ignored.
			if (source == null) {
				return;
			}
			routeInsert(insert);
		}

		@Override
		public final void dataChanged(Object value, Object source) {
			refresh(source);
		}
	}

	/** Selects the same slot in all connected tracks. Attaches the source to the port. */
	final void routeInsert(InsertEffect effect) {
		Source[] slots = effect.getSources();
		// The scheduler gathers port changes from every slot and applies them all together in
		// runAll at the end.
		Scheduler scheduler = timeline.newScheduler();
		for (int slotIndex = 0 ; slotIndex < slots.length ; slotIndex++) {
			// Check if there are connections attached to this slot.
			Source slot = slots[slotIndex];
			// A slot's end holds its target track index, and its start holds the target port id.
			int targetTrackIndex = slot.getEnd().get();
			int targetPortId = slot.getStart().get();

			// Check if there is a port associated with this slot. Route to each of the connections of the same track.
			for (Track<ConfigurablePort> track : timeline.getTracks()) {
				// locate gives the track index and port id of the group port whose location is
				// this effect's slot; a track without such a port is skipped.
				Pair<Integer, Integer> indices = locate(track.index, effect, slotIndex);
				if (indices == null) {
					continue;
				}

				for (ConfigurablePort port : track.items) {
					// The port that the slot selects is scheduled onto the located pair. Any other
					// port already set to that pair, with end equal to first and start equal to
					// second, is reset. Slot end 2 and start 7 schedule port 7 of track 2 and
					// clear other ports pointing at the same source.
					if (targetTrackIndex == track.index && targetPortId == port.portId) {
						scheduler.schedule(track, port, indices.first, indices.second);
					} else {
						int index = port.getEnd().get();
						int enable = port.getStart().get();
						if (index != indices.first || enable != indices.second) {
							continue;
						}
						timeline.resetPort(track, port, scheduler);
					}
				}
			}
		}
		scheduler.runAll();
	}

	/** Finds a port in the track with the location set to the slot and returns the track/port indices. */
	private Pair<Integer, Integer> locate(int trackIndex, InsertEffect insert, int slotIndex) {
		// Returns the first match in group order, or null if there is none.
		for (Track<Port> sources : timeline.getGroup(trackIndex)) {
			for (Port port : sources.items) {
				if (port.location != null && port.location.first == insert && port.location.second == slotIndex) {
					return new Pair<Integer, Integer>(sources.index, port.portId);
				}
			}
		}
		return null;
	}

	final void attach(Source slot, int trackIndex, int index) {
		// Skips the write when the slot already points at this track and port; otherwise it sets
		// end before start and names the router as the change's source.
		if (slot.getEnd().get() == trackIndex && slot.getStart().get() == index) {
			return;
		}
		slot.getEnd().set(trackIndex, this);
		slot.getStart().set(index, this);
	}
}
