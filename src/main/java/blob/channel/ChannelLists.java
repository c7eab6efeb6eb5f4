/*
 * Finds the strips whose group settings route a given strip's source slot. collectRoutes pairs
 * each such strip with its routing flag, and collectActiveRoutes keeps only the strips whose flag
 * is currently true.
 */
package blob.channel;

import blob.mixer.ChannelSet;
import blob.effects4.GroupSettings;
import blob.routing4.Channel;
import blob.util.Pair;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

public final class ChannelLists {

	/** Lists all the strips that are routed to the slot index. */
	public static List<Pair<ChannelStrip, ObservableValue<Boolean>>> collectRoutes(ChannelStrip strip, ChannelSet<?> channels) {
		// The strip's slot must have a source, and a strip built by createNamed has none.
		// sourceIndex is the slot's offset within that source: start 8 and index 10 select flag 2.
		Channel source = strip.slot.source;
		int sourceIndex = strip.slot.index - source.start;
		List<Pair<ChannelStrip, ObservableValue<Boolean>>> list = new ArrayList<Pair<ChannelStrip, ObservableValue<Boolean>>>();
		for (ChannelStrip s : channels.strips) {
			GroupSettings settings = s.groups;
			if (settings == null) {
				// This strip is not configured to route anywhere.
				continue;
			}
			// Does the group setting have it enabled?
			ObservableValue[] targets;
			GroupSettings.GroupOption option = settings.findOption(source.channelId);
			// A strip is skipped when it has no option for the source channel, or when that option
			// has too few flags to reach the offset.
			if (option == null
					|| sourceIndex >= (targets = settings.targetsFor(option.index)).length) {
				continue;
			}
			list.add(new Pair<ChannelStrip, ObservableValue<Boolean>>(s, targets[sourceIndex]));
		}
		return list;
	}

	public static List<ChannelStrip> collectActiveRoutes(ChannelStrip strip, ChannelSet<?> channels) {
		List<Pair<ChannelStrip, ObservableValue<Boolean>>> pairs = collectRoutes(strip, channels);
		List<ChannelStrip> filtered = new ArrayList<ChannelStrip>();
		for (Pair<ChannelStrip, ObservableValue<Boolean>> pair : pairs) {
			if (pair.second.get()) {
				filtered.add(pair.first);
			}
		}
		return filtered;
	}
}
