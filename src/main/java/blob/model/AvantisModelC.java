package blob.model;

import blob.dynamics.DynamicsSettings;
import blob.stripdef.StripDefinition;

/** The console model of Avantis variant C. */
public final class AvantisModelC extends AvantisModel {
    public AvantisModelC(StripDefinition device) {
        super(device);
        this.bind(new DynamicsSettings(this));
    }
}
