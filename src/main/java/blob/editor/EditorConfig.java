package blob.editor;

/** What a document allows to be done to its elements. */
public final class EditorConfig {
    /** Whether elements may be deleted (a layer's fixed controls may not). */
    public boolean deletable = true;
}
