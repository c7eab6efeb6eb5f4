package blob.editing;

/** What a routing editor is opened in. */
public interface EditorContext {
}
