package blob.modules;

import blob.groups.EffectTab;
import blob.observable.ObservableValue;
import blob.sends.SendOptions;
import blob.signal.SendBus;

/** The panel that a section shows in its current mode, with the values it shows. */
public abstract class DspState implements TabHost {
    public SendOptions options;
    /** The send that the chosen tab works on. */
    public SendBus send;
    public ObservableValue<Boolean> enabled;
    public ObservableValue<Float> levelLeft;
    public ObservableValue<Float> trim;
    public ObservableValue<Float> pan;
    public EffectTab effects;

    protected DspState(SendOptions options) {
        this.options = options;
    }

    public abstract int getPanelIndex();

    public final void setEnabled(ObservableValue<Boolean> enabled) {
        this.enabled = enabled;
    }

    public final void setLevelLeft(ObservableValue<Float> levelLeft) {
        this.levelLeft = levelLeft;
    }

    public final void setTrim(ObservableValue<Float> trim) {
        this.trim = trim;
    }

    public final void setPan(ObservableValue<Float> pan) {
        this.pan = pan;
    }

    public final void setEffects(EffectTab effects) {
        this.effects = effects;
    }
}
