package blob.settings;

import blob.extra.ExtraSettings;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;

/** A console module's settings (the signal generator's): its groups of values. */
public interface ModuleSettings {
    ExtraSettings getExtra();

    Group[] getGroups();

    /** A group: waveform, balance, trim, mute and a flag per destination channel side. */
    interface Group {
        ObservableValue<Integer> getWaveform();

        ObservableValue<Float> getBalance();

        ObservableValue<Float> getTrim();

        ObservableValue<Boolean> getMute();

        ObservableValue<Boolean>[] getChannelFlags();

        LabeledValue<String>[] getLabels(ChannelSet<?> channels);
    }
}
