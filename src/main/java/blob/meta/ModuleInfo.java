package blob.meta;

/** How a module shows in a panel: its order, and whether it is pinned or hidden. */
public final class ModuleInfo {
    public String id;
    public String name;
    public int order;
    public boolean pinned;
    public boolean visible = true;
    public boolean enabled = true;
    private boolean pendingEnabled = true;

    public void pin() {
        this.pinned = true;
    }

    public void hide() {
        this.visible = false;
    }

    /** Whether the module is enabled, from the next commit(). */
    public ModuleInfo setEnabled(boolean enabled) {
        this.pendingEnabled = enabled;
        return this;
    }

    public void commit() {
        this.enabled = this.pendingEnabled;
    }
}
