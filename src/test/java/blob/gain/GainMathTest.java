package blob.gain;

import blob.fade.FadeCurve;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A fade's gain falls with time at the curve's rate and stays between 0 and 1. */
class GainMathTest {
    @Test
    void fadeGain() {
        assertEquals(0.5F, GainMath.fadeToGain(0.5F, 1.0F, new FadeCurve(1.0F, 1.0F)), 1e-6);
        // Rate 2 squares the remaining fraction: 0.5 becomes 0.25.
        assertEquals(0.25F, GainMath.fadeToGain(0.5F, 1.0F, new FadeCurve(1.0F, 2.0F)), 1e-6);
        // Time past the fade length clamps to 0 and never goes negative.
        assertEquals(0.0F, GainMath.fadeToGain(2.0F, 1.0F, new FadeCurve(1.0F, 1.0F)));
        assertEquals(0.75F, GainMath.fadeToGain(10.0F, 1.0F, new FadeCurve(0.0F, 1.0F)), 1e-6);
    }
}
