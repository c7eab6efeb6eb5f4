/*
 * Static number helpers; the private constructor keeps it from being instantiated.
 */
package blob.math;

/** Number helpers. */
public final class MathUtil {
    private MathUtil() {
    }

    public static float clamp01(float value) {
        // Pins the value to 0..1, so 1.7 gives 1 and -0.2 gives 0.
        return Math.max(0.0F, Math.min(1.0F, value));
    }
}
