/*
 * Builds a source group for a console channel type: one port per channel, or an L and an R port
 * per channel when stereo, each named after the mixer state's strip at that position.
 */
package blob.routegroups;

import blob.routing4.Channel;
import blob.state.MixerState;
import blob.timeline.Port;
import blob.timeline.Track;

/** Makes a source group of a console's channel type, one port per channel (or per side when stereo). */
public final class RouteGroupFactory {
    private final MixerState state;

    public RouteGroupFactory(MixerState state) {
        this.state = state;
    }

    public Track<Port> create(int id, Channel channel, boolean stereo) {
        Track<Port> track = new Track<>(channel.name, id, channel.shortName);
        for (int i = 0; i < channel.width; ++i) {
            int strip = channel.start + i;
            // Strip positions past the state's strips fall back to the short name and a 1-based
            // number, so i = 2 gives the short name followed by " 3".
            String name = strip < this.state.strips.length ? this.state.strips[strip].toString() : channel.shortName + " " + (i + 1);
            if (stereo) {
                // Stereo port ids are 2i and 2i+1, so channel 2 gives ports 4 (L) and 5 (R).
                track.items.add(new Port(i << 1, name + " L"));
                track.items.add(new Port((i << 1) + 1, name + " R"));
            } else {
                track.items.add(new Port(i, name));
            }
        }
        return track;
    }
}
