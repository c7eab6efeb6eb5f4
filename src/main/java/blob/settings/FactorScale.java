package blob.settings;

import blob.param.ParamType;

/** A scale between the console's values and the shown ones, by a factor (raw units per shown unit). */
public abstract class FactorScale implements ParamType {
    public float factor = 1.0f;
}
