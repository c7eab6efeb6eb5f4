package blob.routing;

/** The keys under which routing-model nodes bind their properties. */
public final class PropertyKeys {
    public static final String MUTE = "mute";

    /** How a port looks. */
    public static final class Appearance {
        public static final String NAME = "name";
        public static final String COLOR = "color";
    }

    /** The source a destination has selected: its port id (start) and group id (end). */
    public static final class Selection {
        public static final String START = "start";
        public static final String END = "end";
    }
}
