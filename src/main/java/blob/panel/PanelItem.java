package blob.panel;

/** A control of a panel under its key. */
public final class PanelItem {
    private final String key;
    public final Object control;

    PanelItem(String key, Object control) {
        this.key = key;
        this.control = control;
    }

    public String getKey() {
        return this.key;
    }
}
