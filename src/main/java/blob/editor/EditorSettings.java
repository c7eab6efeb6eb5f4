package blob.editor;

/** The user's editor settings. */
public final class EditorSettings {
    public final Grid grid = new Grid();

    /** The grid that moved and resized elements snap to. */
    public static final class Grid {
        /** Grid pitch in screen units. */
        public int steps = 4;
        /** Whether elements also snap to each other's edges and centres. */
        public boolean snapEnabled = true;
    }
}
