package blob.model;

/** Keys of a signal state's values. */
public final class ParamKeys {
    /** The picked signal source. */
    public static final class Source {
        public static final String KEY = "Source";
    }

    /** The picked signal tap point. */
    public static final class Tap {
        public static final String KEY = "Tap";
    }
}
