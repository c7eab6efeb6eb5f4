package blob.prefs;

import blob.runtime.AppRuntime;
import blob.value.SimpleValue;

/** A local preference of an id, kept in the settings as "pref.<key>.<id>". */
public final class IntPref extends SimpleValue<Integer> {
    private final String key;

    public IntPref(String key, int id) {
        super(Integer.valueOf(AppRuntime.config.prefs.getProperty("pref." + key + "." + id, "0")));
        this.key = "pref." + key + "." + id;
    }

    @Override
    public void set(Integer value, Object source) {
        AppRuntime.config.prefs.setProperty(this.key, String.valueOf(value));
        super.set(value, source);
    }
}
