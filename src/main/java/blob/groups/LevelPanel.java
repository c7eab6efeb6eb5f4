package blob.groups;

import blob.modules.DspState;
import blob.observable.ObservableValue;
import blob.sends.SendOptions;

/** The level panel: a DSP state with a second left level and a second right level. */
public abstract class LevelPanel extends DspState {
    public ObservableValue<Float> levelLeft2;
    public ObservableValue<Float> levelRight2;

    protected LevelPanel(SendOptions options) {
        super(options);
    }

    public final void setLevelLeft2(ObservableValue<Float> levelLeft2) {
        this.levelLeft2 = levelLeft2;
    }

    public final void setLevelRight2(ObservableValue<Float> levelRight2) {
        this.levelRight2 = levelRight2;
    }
}
