package blob.model;

import blob.dynamics.ExtendedDynamicsSettings;
import blob.stripdef.StripDefinition;

/** The console model of Avantis variant D, with the extended dynamics settings. */
public final class AvantisModelD extends AvantisModel {
    public AvantisModelD(StripDefinition device) {
        super(device);
        this.bind(new ExtendedDynamicsSettings(this));
    }
}
