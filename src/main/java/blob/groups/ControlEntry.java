package blob.groups;

/** A control of a group: its key. */
public final class ControlEntry {
    private final String key;

    public ControlEntry(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
