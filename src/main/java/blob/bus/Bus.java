package blob.bus;

import blob.channel.ChannelStrip;
import blob.mixer.Device;

import java.util.ArrayList;
import java.util.List;

/** A route of a strip: its output send, and the sends that drive it too. */
public final class Bus {
    public final ChannelStrip strip;
    public final int index;
    private final Device output;
    private final List<Object> senders = new ArrayList<>();

    public Bus(ChannelStrip strip, int index, Device output) {
        this.strip = strip;
        this.index = index;
        this.output = output;
    }

    public void addSender(Object sender) {
        this.senders.add(sender);
    }

    public void removeSender(Object sender) {
        this.senders.remove(sender);
    }

    /** The send's level in dB: the output's first value, a fader position (0..1). */
    public float level() {
        return new blob.format.LevelFormat().toDb((Float) this.output.first.get());
    }

    public Device output() {
        return this.output;
    }
}
