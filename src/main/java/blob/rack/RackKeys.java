package blob.rack;

import blob.keys.ParamKeys;

/** Keys of the parameter tree under the name its callers use. */
public final class RackKeys extends ParamKeys {
}
