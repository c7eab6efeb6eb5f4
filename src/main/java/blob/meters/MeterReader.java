package blob.meters;

import blob.model.DeviceModel;

/** Reads the meters of a console model. */
public final class MeterReader {
    public final DeviceModel model;

    public MeterReader(DeviceModel model) {
        this.model = model;
    }
}
