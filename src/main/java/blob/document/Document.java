package blob.document;

/** The document of a console's devices of type T. */
public class Document<T> {
    public final Rack rack = new Rack();

    /** The devices by slot. */
    public static final class Rack {
        public Object[] devices = new Object[0];
    }
}
