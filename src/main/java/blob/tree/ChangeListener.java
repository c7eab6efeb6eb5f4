package blob.tree;

/** Hears that a node of a tree changed. */
public interface ChangeListener {
    void nodeChanged(Node sender, String root, Object relative);
}
