package blob.routing8;

import blob.api.PacketBuffer;
import blob.timeline.ConfigurablePort;
import blob.timeline.Track;
import blob.util.Pair;

/**
 * Keeps a routing table and a group of destinations in step: entry i is the (group, port) source of
 * the group's port i, read into its end and start values; a change here writes the table back.
 */
public final class RoutingParser {
    private final BufferedRoute route;
    private final Track<ConfigurablePort> track;
    private final ValueCodec codec;

    public RoutingParser(BufferedRoute route, Track<ConfigurablePort> track, RoutingBase routing, ValueCodec codec) {
        this.route = route;
        this.track = track;
        this.codec = codec;
        route.addObserver((data, source) -> apply(data, track, codec, this));
        for (ConfigurablePort port : track.items) {
            port.getStart().addObserver((value, source) -> this.write(source));
            port.getEnd().addObserver((value, source) -> this.write(source));
        }
    }

    /** Sets each port of the track from its entry of the table. */
    static void apply(byte[] data, Track<ConfigurablePort> track, ValueCodec codec, Object source) {
        PacketBuffer in = new PacketBuffer(data);
        for (int i = 0; i < track.items.size() && (i + 1) * codec.byteLength() <= data.length; ++i) {
            Pair<Integer, Integer> entry = codec.read(in);
            ConfigurablePort port = track.items.get(i);
            port.getEnd().set(entry.first, source);
            port.getStart().set(entry.second, source);
        }
    }

    /** The table of the track's ports. */
    static byte[] encode(Track<ConfigurablePort> track, ValueCodec codec) {
        byte[] table = new byte[track.items.size() * codec.byteLength()];
        PacketBuffer out = new PacketBuffer(table);
        for (ConfigurablePort port : track.items) {
            codec.writeValue(out, port);
        }
        return table;
    }

    private void write(Object source) {
        if (source != this) {
            this.route.set(encode(this.track, this.codec), this);
        }
    }
}
