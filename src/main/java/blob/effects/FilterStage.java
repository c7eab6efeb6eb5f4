package blob.effects;

import blob.groups.EffectTab;
import blob.observable.ObservableValue;

/** A filter stage: its type, frequency and quality, shown on a tab. */
public final class FilterStage extends Stage {
    public final int index;
    public final EffectTab tab;
    public ObservableValue<?> type;
    public ObservableValue<?> frequency;
    public ObservableValue<?> quality;

    public FilterStage(int index, EffectTab tab) {
        this.index = index;
        this.tab = tab;
    }

    public void setType(ObservableValue<?> type) {
        this.type = type;
    }

    public void setFrequency(ObservableValue<?> frequency) {
        this.frequency = frequency;
    }

    /** The filter's frequency, its control. */
    public ObservableValue<?> getControl() {
        return this.frequency;
    }

    public void setQuality(ObservableValue<?> quality) {
        this.quality = quality;
    }
}
