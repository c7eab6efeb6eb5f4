package blob.settings;

import blob.observable.ObservableValue;

/** One setting of a list: its label, its value and the key of its help text. */
public final class SettingsItem<T> {
    public final String label;
    public final ObservableValue<T> value;
    public String help;

    public SettingsItem(String label, ObservableValue<T> value) {
        this.label = label;
        this.value = value;
    }

    /**
     * Returns the same item so the call can be chained onto the constructor.
     */
    public SettingsItem<T> withHelp(String help) {
        this.help = help;
        return this;
    }
}
