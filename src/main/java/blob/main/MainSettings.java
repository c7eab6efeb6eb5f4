package blob.main;

import blob.config.ConfigItem;
import blob.observable.ObservableValue;
import blob.tree.Node;

import java.util.ArrayList;
import java.util.List;

/** A strip's main mix: on, and its assignments to the main outputs. */
public final class MainSettings extends Node {
    public ObservableValue<Boolean> on;
    @SuppressWarnings("unchecked")
    public ObservableValue<Boolean>[] outputs = new ObservableValue[0];
    public final List<ConfigItem> items = new ArrayList<>();
    /** Pan from 0 (left) to 1 (right). */
    public ObservableValue<Float> pan;
    /** The title of the strip's main mix, and its EQ when it has one. */
    public String title = "Main";
    public blob.effects.Equalizer eq;
    /** The level after the fader, in dB. */
    public ObservableValue<Float> meterSource;

    /** Whether the strip is assigned to the LR main. */
    public ObservableValue<Boolean> getLrValue() {
        return this.on;
    }
}
