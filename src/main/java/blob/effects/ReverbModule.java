/*
 * Gives a slot reverb its name and category, and defines frequency ranges for its low cut (20 to
 * 2000 Hz) and high cut (1000 to 20000 Hz). Each range passes its bounds to the frequency
 * parameter base and supplies its title.
 */
package blob.effects;

import blob.effects2.EffectModule;
import blob.params.FrequencyParam;
import blob.slots.SlotBase;

/** A reverb on an FX slot, with its low and high cut ranges. */
public abstract class ReverbModule extends EffectModule<SlotBase<?>> {
    protected ReverbModule(SlotBase<?> slot) {
        super(slot);
    }

    @Override
    public String getName() {
        return "Reverb";
    }

    @Override
    public EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }

    public static final class LowCutSpec extends FrequencyParam {
        public LowCutSpec() {
            super(20.0f, 2000.0f);
        }

        @Override
        public String getTitle() {
            return "Low cut";
        }
    }

    public static final class HighCutSpec extends FrequencyParam {
        public HighCutSpec() {
            super(1000.0f, 20000.0f);
        }

        @Override
        public String getTitle() {
            return "High cut";
        }
    }
}
