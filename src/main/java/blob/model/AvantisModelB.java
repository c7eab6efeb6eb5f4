package blob.model;

import blob.dynamics.DynamicsSettings;
import blob.stripdef.StripDefinition;

/** The console model of Avantis variant B. */
public final class AvantisModelB extends AvantisModel {
    public AvantisModelB(StripDefinition device) {
        super(device);
        this.bind(new DynamicsSettings(this));
    }
}
