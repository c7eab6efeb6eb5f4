/*
 * Finds the strip next to a given index when stepping forward or back. In layer mode the layer
 * tracker picks the neighbour, and that strip is returned without an active check. Outside layer
 * mode, or when the tracker answers -1, a scan returns the nearest active strip and wraps past the
 * ends.
 */
package blob.channel;

import blob.layer.LayerTracker;
import blob.mixer.ChannelSet;
import blob.session.SessionContext;
import blob.setup.SetupOptions;

public final class Lookup {

	public interface Finder {
	}

	private final SessionContext context;
	private final ChannelSet<?> channels;
	private final Finder finder;

	public Lookup(SessionContext context, Finder finder) {
		this.context = context;
		this.channels = context.getChannels();
		this.finder = finder;
	}

	public final ChannelStrip nextActiveAfter(int index) {
		SetupOptions setup = context.getSettings().setup;
		LayerTracker layers = context.getView().getLayers();
		if (!setup.isLayerMode()) {
			return firstActiveFrom(index);
		}
		int next = layers.step(1, index);
		if (next == -1) {
			return firstActiveFrom(index);
		}
		return channels.strips[next];
	}

	public final ChannelStrip previousActiveBefore(int index) {
		SetupOptions setup = context.getSettings().setup;
		LayerTracker layers = context.getView().getLayers();
		if (!setup.isLayerMode()) {
			return lastActiveBefore(index);
		}
		int previous = layers.step(-1, index);
		if (previous == -1) {
			return lastActiveBefore(index);
		}
		return channels.strips[previous];
	}

	/**
	 * Scans from index+1 to the end, then once more from 0: index 5 of 8 strips, with 6 and 7
	 * inactive, rescans 0 to 7. A null result means a full pass found nothing active.
	 */
	private ChannelStrip firstActiveFrom(int index) {
		do {
			for (int i = index + 1, count = channels.strips.length; i < count; i++) {
				ChannelStrip strip = channels.strips[i];
				if (strip.isActive()) {
					return strip;
				}
			}
			if (index < 0) {
				return null;
			}
			index = -1;
		} while (true);
	}

	/**
	 * If the downward scan fails while index lies inside the array, it wraps by calling
	 * previousActiveBefore with the array length; outside layer mode that scan starts past the end
	 * and returns null rather than wrapping again.
	 */
	private ChannelStrip lastActiveBefore(int index) {
		for (int i = index - 1; i >= 0; --i) {
			ChannelStrip strip = channels.strips[i];
			if (strip.isActive()) {
				return strip;
			}
		}
		if (index >= channels.strips.length) {
			return null;
		}
		return previousActiveBefore(channels.strips.length);
	}
}
