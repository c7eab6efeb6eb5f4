package blob.routing;

import blob.any.Context;
import blob.console.Console;
import blob.effects4.InsertEffect;
import blob.param.Parameter;

/** An insert tap of a channel that an FX rack can be assigned to: its switch and rack are console values. */
public final class RackInsert extends InsertEffect {
    public RackInsert(Console console, String prefix) {
        super(console);
        Parameter<Boolean> on = console.parameters.createBool(prefix + "On", false);
        Parameter<Integer> rack = console.parameters.createInt(prefix + "Rack", 0);
        console.signals().register(on);
        console.signals().register(rack);
        this.configure(on);
        this.rackAssignment = new RackAssignment(rack);
    }

    @Override
    public void apply(Context context) {
    }
}
