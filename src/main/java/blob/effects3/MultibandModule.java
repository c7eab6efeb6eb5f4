package blob.effects3;

import blob.app.AppContext;
import blob.paths.PathSet;

/** A multiband compressor unit of the rack, always loaded with the Ultima Multiband. */
public class MultibandModule extends ParameterBase {
    public final MultibandHost host;

    public MultibandModule(EffectsRack rack, int index, int unit, PathSet paths, AppContext context) {
        super(rack, index, unit);
        // Paths use the 1-based unit, so unit 0 reads "MB/1/".
        this.host = new MultibandHost("MB/" + (unit + 1) + "/", context.nodeFactory, context.getBus());
        // The rack's effect for this module is set once, at construction.
        rack.effects.set(index, this.host.compressor);
    }
}
