package blob.editor;

/** An editor of a routing's settings. */
public interface RouteEditor {
}
