package blob.ids;

import blob.keys.ParamKeys;

/** Keys of the parameter tree under the name its callers use. */
public final class ParamIds extends ParamKeys {
}
