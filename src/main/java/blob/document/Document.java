package blob.document;

/** The document of a console's devices of type T. */
public class Document<T> {
}
