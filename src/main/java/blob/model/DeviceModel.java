package blob.model;

import blob.stripdef.StripDefinition;

/** A console model made from a variant of its family's definition. */
public interface DeviceModel {
    StripDefinition getDevice();
}
