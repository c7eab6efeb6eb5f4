package blob.editor;

/** The selection state that a canvas shares with its background: whether a marquee is held. */
public final class SelectionManager {
    boolean marquee;

    public boolean isMarquee() {
        return this.marquee;
    }
}
