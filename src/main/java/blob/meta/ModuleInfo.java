package blob.meta;

/** How a module shows in a panel: its order, and whether it is pinned or hidden. */
public final class ModuleInfo {
    public int order;
    public boolean pinned;
    public boolean visible = true;

    public void pin() {
        this.pinned = true;
    }

    public void hide() {
        this.visible = false;
    }
}
