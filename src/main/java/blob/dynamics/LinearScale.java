/*
 * Converts using the inherited factor: toRaw multiplies and toDisplay divides. With factor 10, 2.5
 * becomes 25 and then 2.5 again.
 */
package blob.dynamics;

import blob.settings.FactorScale;

/**
 * Linear scale conversion for dynamics parameters.
 */
public final class LinearScale extends FactorScale {
    @Override
    public final float toRaw(float value) {
        return value * factor;
    }

    @Override
    public final float toDisplay(float value) {
        return value / factor;
    }
}
