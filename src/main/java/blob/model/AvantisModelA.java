package blob.model;

import blob.dynamics.DynamicsSettings;
import blob.stripdef.StripDefinition;

/** The console model of Avantis variant A. */
public final class AvantisModelA extends AvantisModel {
    public AvantisModelA(StripDefinition device) {
        super(device);
        this.bind(new DynamicsSettings(this));
    }
}
