/*
 * Maps a level source onto a meter position. The scale shows ten ticks from -2 down to -20, and
 * each update divides the current level by -20, so a level of 0 sits at position 0 and -20 sits at
 * position 1.
 */
package blob.insert;

import blob.level.LevelSource;
import blob.meter.ScaleMeter;
import blob.scale.Scale;
import blob.scale.ScaleSpec;
import blob.ui.UiContext;

public final class GainScale extends ScaleMeter {
    public GainScale(UiContext context) {
        super(context, new ScaleSpec() {

            @Override
            public final float[] getTicks() {
                return new float[]{-2.0f, -4.0f, -6.0f, -8.0f, -10.0f, -12.0f, -14.0f, -16.0f, -18.0f, -20.0f};
            }

            @Override
            public final Scale.Mark getLowMark() {
                return null;
            }

            @Override
            public final Scale.Mark getMidMark() {
                return null;
            }

            @Override
            public final Scale.Mark getHighMark() {
                return null;
            }

            @Override
            public final String[] getLabels() {
                return null;
            }
        });
    }

    @Override
    public final void update() {
        LevelSource level = this.levelSource;
        if (level == null) {
            return;
        }
        // Level -10 gives 0.5 and -5 gives 0.25; nothing clamps the result, so a level below -20
        // gives more than 1.
        this.position = level.getLevel() / -20.0f;
    }
}
