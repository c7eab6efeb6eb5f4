/*
 * Checks the dynamics parameter conversions in both directions with fixed numbers, with no console
 * or UI involved.
 */
package blob.dynamics;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The value conversions of the dynamics parameters and meters. */
class ConversionsTest {
    @Test
    void scalesConvertBothWays() {
        LinearScale linear = new LinearScale();
        // With factor 10, toRaw multiplies and toDisplay divides, so 2.5 becomes 25 and 25 becomes
        // 2.5 again.
        linear.factor = 10;
        assertEquals(25f, linear.toRaw(2.5f));
        assertEquals(2.5f, linear.toDisplay(25f));

        RatioTable ratio = new RatioTable();
        assertEquals(1.5f, ratio.toDisplay(10));
        assertEquals(6f, ratio.toDisplay(37));
        assertEquals(10f, ratio.toDisplay(40));
        assertEquals(28f, ratio.toRaw(4f));

        ThresholdParam threshold = new ThresholdParam();
        // Inputs outside the range land on 12 above and -72 below, and -10.3 snaps to -10.5.
        assertEquals(12f, threshold.toRaw(20f));
        assertEquals(-10.5f, threshold.toRaw(-10.3f));
        assertEquals(-72f, threshold.toRaw(-90f));

        assertEquals(-20f, ThresholdCodec.decodeDb(32768 - 200));
        assertEquals(12f, ThresholdCodec.decodeDb(32888));
        assertEquals(-18f, new DbOffsetScale().toDb(0f));
    }
}
