package blob.modules;

import blob.data.NamedValue;
import blob.observable.ObservableValue;
import blob.routing.ChannelConfig;

/** A strip's configuration: its name, colour, icon and source slots. */
public final class StripConfig extends ChannelConfig {
    public NamedValue<String> name;
    public ObservableValue<Integer> color;
    public ObservableValue<String> icon;

    /** The value bound under the key (e.g. the direct-out level), or null. */
    public ObservableValue get(String key) {
        return getValue(key);
    }

    /** Binds the name under "name". */
    /** The strip's name as its panel shows it. */
    public final Meta meta = new Meta();

    public final class Meta {
        public String getName() {
            return name == null ? "" : name.getText();
        }
    }

    public void setName(NamedValue<String> name) {
        this.name = name;
        this.bind("name", name);
    }
}
