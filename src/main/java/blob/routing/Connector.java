package blob.routing;

import blob.channel.ChannelStrip;
import blob.console.ChannelSet;
import blob.routing4.Channel;

import java.util.concurrent.atomic.AtomicInteger;

/** Connects the strips of a group to consecutive ports of a server. */
public final class Connector {
    private final ChannelSet engine;

    public Connector(ChannelSet engine) {
        this.engine = engine;
    }

    public void connect(Channel group, int server, AtomicInteger next) {
        for (ChannelStrip strip : this.engine.stripsOf(group)) {
            strip.slot.position = server + next.getAndIncrement();
        }
    }
}
