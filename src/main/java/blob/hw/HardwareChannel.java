package blob.hw;

import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

/** A hardware port of the console: whether something is connected to it, and the channels it feeds. */
public final class HardwareChannel {
    public final ObservableValue<Boolean> connected;
    public final List<Object> connections = new ArrayList<>();

    public HardwareChannel(ObservableValue<Boolean> connected) {
        this.connected = connected;
    }
}
