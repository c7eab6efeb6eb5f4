package blob.effects4;

import blob.keys.ParamKeys;

/** Keys of the parameter tree under the name its callers use. */
public final class Keys extends ParamKeys {
}
