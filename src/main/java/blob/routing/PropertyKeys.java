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

    public static final String STEREO_MODE = "stereoMode";

    public static final class Polarity {
        public static final String INVERTED = "inverted";
    }

    /** Where a user signal taps. */
    public static final class Tap {
        public static final String POSITION = "tap";
    }

    /** The source of a user signal: the same two properties as a destination's selection. */
    public static final class Route {
        public static final String INPUT = Selection.START;
        public static final String GROUP = Selection.END;
    }
}
