package blob.connect;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.mixer.Device;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.timeline.Source;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A send's link to its console values: the send (device) of a target strip, told to its listeners
 * while any listen, and again whenever the target changes.
 */
public abstract class Connection {
    protected final ChannelSet<?> channels;
    /** The strip that sends, when the connection follows a routing source; else null. */
    protected final Origin source;
    protected ChannelStrip strip;
    private int stripIndex;
    private int device;
    private final List<Consumer<Device>> listeners = new ArrayList<>();
    private final ValueObserver<Integer> retarget = (value, src) -> this.refresh();
    private ObservableValue<Integer> targetStrip;
    private ObservableValue<Integer> targetDevice;

    /** The send with this index of the strip whose routing slot, plus the offset, is given. */
    protected Connection(ChannelSet<?> channels, ChannelStrip strip, int device, int offset) {
        this.channels = channels;
        this.source = null;
        this.strip = strip;
        this.stripIndex = strip.meta.slot + offset;
        this.device = device;
    }

    /** The sends of the strip that the routing source starts at. */
    protected Connection(ChannelSet<?> channels, Source source) {
        this.channels = channels;
        this.source = Origin.find(channels, source.getStart().getValue());
        if (this.source != null) {
            this.strip = channels.strips[this.source.slot.index];
            this.stripIndex = this.strip.meta.slot;
        }
    }

    /** The send of strip s with index d. */
    public abstract Device getDevice(int s, int d);

    /** The send d of strip s as the console model lists it; none when the strip has no such send. */
    protected Device resolveDevice(int s, int d, ChannelStrip strip) {
        for (blob.bus.StripDevices devices : this.channels.stripDevices) {
            if (devices.stripIndex == s && d >= 0 && d < devices.devices.size()) {
                return devices.devices.get(d);
            }
        }
        return Device.NONE;
    }

    /** Follows a target strip and send index instead of the fixed ones. */
    public void setTarget(ObservableValue<Integer> targetStrip, ObservableValue<Integer> targetDevice) {
        if (this.targetStrip != null) {
            this.targetStrip.removeObserver(this.retarget);
            this.targetDevice.removeObserver(this.retarget);
        }
        this.targetStrip = targetStrip;
        this.targetDevice = targetDevice;
        targetStrip.addObserver(this.retarget);
        targetDevice.addObserver(this.retarget);
        this.refresh();
    }

    /** Tells the listeners the current send. */
    public void refresh() {
        if (this.targetStrip != null) {
            this.stripIndex = this.targetStrip.getValue();
            this.device = this.targetDevice.getValue();
        }
        Device current = this.getDevice(this.stripIndex, this.device);
        for (Consumer<Device> listener : this.listeners) {
            listener.accept(current);
        }
    }

    public void addListener(Consumer<Device> listener) {
        this.listeners.add(listener);
        if (this.listeners.size() == 1) {
            this.connect();
        } else {
            listener.accept(this.getDevice(this.stripIndex, this.device));
        }
    }

    public void removeListener(Consumer<Device> listener) {
        if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
            this.disconnect();
        }
    }

    /** The first listener came. */
    public void connect() {
        this.refresh();
    }

    /** The last listener left. */
    public void disconnect() {
    }

    public int listenerCount() {
        return this.listeners.size();
    }

    /** The send index. */
    public int index() {
        return this.device;
    }

    /** Where the sending strip stands among the strips, and whether it is linked to the next one. */
    public static final class Origin {
        public final Position slot;
        private final boolean linked;

        private Origin(Position slot, boolean linked) {
            this.slot = slot;
            this.linked = linked;
        }

        public boolean isLinked() {
            return this.linked;
        }

        /** The strip whose routing slot is the port, or null. */
        static Origin find(ChannelSet<?> channels, Integer port) {
            for (int i = 0; port != null && i < channels.strips.length; ++i) {
                ChannelStrip strip = channels.strips[i];
                if (strip.meta.slot == port) {
                    return new Origin(new Position(i, strip.isActive()), strip.meta.stereo);
                }
            }
            return null;
        }
    }

    /** A strip's index in the strips, and whether it is in use. */
    public static final class Position {
        public final int index;
        public final boolean enabled;

        Position(int index, boolean enabled) {
            this.index = index;
            this.enabled = enabled;
        }
    }
}
