/*
 * Builds a console's input routing out of console values that are registered on the device's bus.
 * A static registry numbers every port once for all instances. Each instance makes 32 user-input
 * values and four block selectors, turns the selectors into four routing groups, and builds one
 * track of 32 channel source ports. The four selectors are created and wrapped in a single
 * observable before the block groups that read them are built. The accessors hand out the
 * registry, the blocks and the channel track, while the scheduling and source-change hooks do
 * nothing.
 */
package blob.device;

import blob.console.Console;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.routing9.RoutingListFull;
import blob.routing9.RoutingModel;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.values.Values;

/**
 * An X32-like console's input routing: four 8-channel blocks, each following its source selector
 * (console values "Route/In/n"), are the sources of the input channels ("Ch/n/Source", a port id);
 * the user inputs ("UserIn/n") each take a port of the registry.
 */
public class UserDevice extends Device {
    /**
     * Filled once by the static block and shared by every instance, so all devices see the same
     * port ids.
     */
    private static final GroupList<Port> REGISTRY = new GroupList<>();
    public final ObservableValue<Integer>[] userInputs;
    public final ObservableValue<ObservableValue<Integer>[]> selectors;
    private final GroupList<Port> blocks = new GroupList<>();
    private final GroupList<ConfigurablePort> inputs = new GroupList<>();

    static {
        // Each row holds a group name, a short name and a port count. Ids keep counting across
        // rows, so Local is 1–32, AES A is 33–80, AES B is 81–128 and Card is 129–160.
        String[][] groups = {{"Local", "Lcl", "32"}, {"AES A", "A", "48"}, {"AES B", "B", "48"}, {"Card", "C", "32"}};
        int id = 1;
        for (int g = 0; g < groups.length; ++g) {
            Track<Port> track = new Track<>(groups[g][0], g, groups[g][1]);
            // The label restarts at "1" inside each group, while the id keeps growing across
            // groups.
            for (int i = 1; i <= Integer.parseInt(groups[g][2]); ++i) {
                track.items.add(new Port(id++, String.valueOf(i)));
            }
            REGISTRY.addGroup(track);
        }
    }

    /**
     * Arrays of the generic ObservableValue can only be created raw, so the array assignments
     * below are unchecked.
     */
    @SuppressWarnings("unchecked")
    public UserDevice(Console console) {
        super(console);
        this.userInputs = new ObservableValue[32];
        for (int i = 0; i < this.userInputs.length; ++i) {
            // Each of UserIn/1..32 starts at 1, the first id in the registry.
            this.userInputs[i] = this.register(console.parameters.createInt("UserIn/" + (i + 1), 1));
        }
        ObservableValue<Integer>[] blockSources = new ObservableValue[4];
        for (int i = 0; i < blockSources.length; ++i) {
            // Selector n starts at n-1, so block i initially follows source i (0..3).
            blockSources[i] = this.register(console.parameters.createInt("Route/In/" + (i + 1), i));
        }
        // The four blocks share this one observable over the whole selector array and read their
        // own entry by index.
        this.selectors = Values.of(blockSources);
        for (int i = 0; i < blockSources.length; ++i) {
            this.blocks.addGroup(new RoutingListFull(this, i, this.selectors));
        }
        Track<ConfigurablePort> channels = new Track<>("Ch", 0);
        for (int i = 0; i < 32; ++i) {
            // Channel n's Source starts at id n, for n from 1 to 32.
            channels.items.add(new ConfigurablePort(this.register(console.parameters.createInt("Ch/" + (i + 1) + "/Source", i + 1)), null, String.valueOf(i + 1)));
        }
        this.inputs.addGroup(channels);
    }

    private <T> Parameter<T> register(Parameter<T> value) {
        // Returns the same parameter so that creation and registration fit into one expression.
        this.getBus().register(value);
        return value;
    }

    /** The ports that user inputs take, by id. */
    public static GroupList<Port> registry() {
        return REGISTRY;
    }

    /** The blocks, which relabel their ports as their selectors change. */
    public RoutingModel block(int index) {
        // Indexes 0 to 3 give the blocks in the order of their selectors.
        return (RoutingModel) this.blocks.getGroup(index);
    }

    @Override
    public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort port, Scheduler scheduler) {
    }

    @Override
    public void onSourceChanged(Source source, Object value) {
    }

    @Override
    public GroupList<Port> groupsFor(int index) {
        // The index is ignored, so every caller gets the same four blocks.
        return this.blocks;
    }

    @Override
    public GroupList<ConfigurablePort> getTracks() {
        return this.inputs;
    }

    @Override
    public Snapshot.Tag[] getTags() {
        // A new array with one tag, id 0, is built on every call.
        return new Snapshot.Tag[] {new Snapshot.Tag(0, "Input")};
    }
}
