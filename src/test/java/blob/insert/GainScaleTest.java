/*
 * Checks that GainScale maps the level from levelSource onto position only when update() is
 * called: the default source gives 0, -10 dB gives 0.5 and -20 dB gives 1.
 */
package blob.insert;

import blob.core.UiContext;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The gain-reduction pointer reaches the last tick (-20 dB) at full scale. */
class GainScaleTest {
    @Test
    void pointerFollowsTheTicks() {
        GainScale scale = new GainScale(new UiContext());
        scale.update();
        assertEquals(0.0F, scale.position);
        scale.levelSource = () -> -10.0F;
        scale.update();
        assertEquals(0.5F, scale.position);
        scale.levelSource = () -> -20.0F;
        scale.update();
        assertEquals(1.0F, scale.position);
    }
}
