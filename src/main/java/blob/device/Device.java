package blob.device;

import blob.bus.SignalBus;
import blob.console.Console;
import blob.console.ConsoleModel;
import blob.io.IoTable;
import blob.mixer.ChannelSet;
import blob.routing9.RoutingEntry;
import blob.text.Numbers;
import blob.timeline.GroupList;
import blob.timeline.Listener;
import blob.timeline.Port;
import blob.timeline.PortSelector;
import blob.timeline.Timeline;

import java.util.ArrayList;
import java.util.List;

/** A console as the owner of its routing: its strips, I/O values and bus types, and the listeners of its sources. */
public abstract class Device extends ChannelSet<Object> implements Timeline {
    public final IoTable io;
    public final ConsoleModel model;
    private final Console console;
    private final List<Listener> listeners = new ArrayList<>();

    protected Device(Console console) {
        this.console = console;
        this.strips = console.strips;
        this.layout = console.layout;
        this.io = new IoTable(console.parameters);
        this.model = new ConsoleModel(console.layout);
    }

    @Override
    public SignalBus getBus() {
        return this.console.getBus();
    }

    public SignalBus getRegisters() {
        return this.getBus();
    }

    @Override
    public void addListener(PortSelector listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void notifyListeners() {
        for (Listener listener : new ArrayList<>(this.listeners)) {
            listener.onChanged();
        }
    }

    @Override
    public GroupList<Port> getActiveGroups() {
        return this.getDefaultGroups();
    }

    /** A block of the device's user inputs. */
    public static final class Entry extends RoutingEntry {
        public Entry(int index, int divisor) {
            super("User In " + Numbers.format(index + 1, 0, divisor), "UI", index * divisor, divisor);
        }
    }
}
