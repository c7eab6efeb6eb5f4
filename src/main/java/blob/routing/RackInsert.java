package blob.routing;

import blob.any.Context;
import blob.console.Console;
import blob.effects4.InsertEffect;
import blob.param.Parameter;
import blob.timeline.ConfigurablePort;
import blob.timeline.Source;

/**
 * An insert tap of a channel that an FX rack can be assigned to: its switch and rack are console values,
 * and so are its routing selection and the output (group, port) that each of its sends (L, R) feeds.
 */
public final class RackInsert extends InsertEffect {
    private final Source[] sends;

    /**
     * With prefix "X/", the switch and rack are "X/On" and "X/Rack", both registered on the bus.
     */
    public RackInsert(Console console, String prefix) {
        super(console);
        Parameter<Boolean> on = console.parameters.createBool(prefix + "On", false);
        Parameter<Integer> rack = console.parameters.createInt(prefix + "Rack", 0);
        console.getBus().register(on);
        console.getBus().register(rack);
        this.configure(on);
        this.rackAssignment = new RackAssignment(rack);
        // The selection's group starts at 0, while each send's group starts at 17.
        this.selection = port(console, prefix, 0);
        this.sends = new Source[] {port(console, prefix + "L/", 17), port(console, prefix + "R/", 17)};
    }

    /**
     * Each call creates and registers its own port and group ints at prefix + "Port" and prefix +
     * "Group".
     */
    private static ConfigurablePort port(Console console, String prefix, int none) {
        Parameter<Integer> port = console.parameters.createInt(prefix + "Port", 0);
        Parameter<Integer> group = console.parameters.createInt(prefix + "Group", none);
        console.getBus().register(port);
        console.getBus().register(group);
        return new ConfigurablePort(port, group, "");
    }

    @Override
    public Source[] getSources() {
        return this.sends;
    }

    @Override
    public void apply(Context context) {
    }
}
