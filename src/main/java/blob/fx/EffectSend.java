package blob.fx;

import blob.bus.SignalBus;
import blob.choice.Choice;
import blob.devinfo.DeviceInfo;
import blob.net.NotConnectedException;
import blob.observable.ObservableValue;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;

/**
 * An FX send's routing: its entry in the console's FX-send table (end: source group, start: port),
 * and how many inputs it takes (Off, Mono, Stereo), a console value.
 */
public final class EffectSend extends DeviceInfo {
    private static final Choice[] MODES = {new Choice("Off", 0, 0), new Choice("Mono", 1, 0), new Choice("Stereo", 2, 0)};
    public final ObservableValue<Integer> endParam;
    public final ObservableValue<Integer> startParam;
    private final ObservableValue<Integer> inputs;
    private final GroupList<Port> sources;
    private final SignalBus bus;

    public EffectSend(String label, ObservableValue<String> name, ConfigurablePort entry, ObservableValue<Integer> inputs, GroupList<Port> sources, SignalBus bus) {
        super(label, name);
        this.endParam = entry.getEnd();
        this.startParam = entry.getStart();
        this.inputs = inputs;
        this.sources = sources;
        this.bus = bus;
    }

    public ObservableValue<Integer> getCountParam() {
        return this.inputs;
    }

    public Choice[] getSourceOptions() {
        return MODES;
    }

    /** The sources for the number of inputs: single ports, or left/right pairs. */
    public GroupList<Port> getParams(int inputs) {
        return inputs == 1 ? this.sources : this.sources.copyActive();
    }

    /** Routes the send from the source (port, group) on the console. */
    public void setRouting(int start, int end) throws NotConnectedException {
        if (this.bus.isOffline()) {
            throw new NotConnectedException();
        }
        this.endParam.set(end, this);
        this.startParam.set(start, this);
    }
}
