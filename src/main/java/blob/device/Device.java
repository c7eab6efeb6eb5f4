/*
 * Holds a console's strips, bus and model, plus an I/O table over the console's parameters when
 * built from a console. The second constructor takes a bus, strips and model directly and leaves
 * console and io null. Its Timeline methods schedule nothing and return empty groups, tracks and
 * tags. The one exception is listener handling: listeners are kept in a list and notified in order
 * on notifyListeners.
 */
package blob.device;

import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.console.Console;
import blob.console.ConsoleModel;
import blob.io.IoTable;
import blob.mixer.ChannelSet;
import blob.routing9.RoutingEntry;
import blob.text.Numbers;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Listener;
import blob.timeline.Port;
import blob.timeline.PortSelector;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;

import java.util.ArrayList;
import java.util.List;

/** A console as the owner of its routing: its strips, I/O values and bus types, and the listeners of its sources. */
public class Device extends ChannelSet<Object> implements Timeline {
    public final IoTable io;
    public final ConsoleModel model;
    private final Console console;
    private final SignalBus bus;
    /**
     * Filled through addListener, which takes PortSelector listeners. removeListener finds its
     * target by equality.
     */
    private final List<Listener> listeners = new ArrayList<>();

    /**
     * Shares the console's strips and layout rather than copying them.
     */
    protected Device(Console console) {
        this.console = console;
        this.bus = console.getBus();
        this.strips = console.strips;
        this.layout = console.layout;
        this.io = new IoTable(console.parameters);
        this.model = new ConsoleModel(console.layout);
    }

    /** A console as its output patch sees it: its bus, its strips and its model; it has no routing of its own. */
    public Device(SignalBus bus, ChannelStrip[] strips, ConsoleModel model) {
        this.console = null;
        this.bus = bus;
        this.strips = strips;
        this.io = null;
        this.model = model;
    }

    @Override
    public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
    }

    @Override
    public void onSourceChanged(Source source, Object value) {
    }

    /**
     * Each call returns a new empty list.
     */
    @Override
    public GroupList<Port> groupsFor(int index) {
        return new GroupList<>();
    }

    @Override
    public GroupList<ConfigurablePort> getTracks() {
        return new GroupList<>();
    }

    @Override
    public Snapshot.Tag[] getTags() {
        return new Snapshot.Tag[0];
    }

    @Override
    public SignalBus getBus() {
        return this.bus;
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
        // Iterates a copy, so a listener may add or remove listeners inside onChanged without
        // disturbing the loop.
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
        /**
         * Passes index times divisor and divisor to the routing entry. For example, index 2 with
         * divisor 8 passes 16 and 8, and the label number is formatted from 3.
         */
        public Entry(int index, int divisor) {
            super("User In " + Numbers.format(index + 1, 0, divisor), "UI", index * divisor, divisor);
        }
    }
}
