package blob.keys;

/** The keys that a strip's parts and values are bound under in its parameter tree. */
public final class ParamKeys {
    /** Solo, also the key of a strip's enable value. */
    public static final String SOLO = "solo";
    public static final String DELAY = "delay";
    public static final String ON = "on";
    public static final String MODE = "mode";
    /** The instrument category of a strip's QuickChannel. */
    public static final String CATEGORY = "category";
    /** Whether a strip takes its input from USB instead of its A/D socket. */
    public static final String USB_SOURCE = "usbSrc";
    public static final String USB_LEVEL = "usbLevel";
    /** A preamp's model, its switch, output level, gain and mode. */
    public static final String MODEL = "model";
    public static final String ENABLED = "enabled";
    public static final String LEVEL = "level";
    public static final String GAIN = "gain";
    public static final String POST_GAIN = "postGain";
    /** Whether a stereo pair's two sides move together. */
    public static final String LINK = "link";
    public static final Key MAIN = new Key("mix");

    /** A transient controller band. */
    public static final class Transient {
        public static final String PRE_GAIN = "preGain";
        public static final String ATTACK = "att";
        public static final String SUSTAIN = "sus";
    }

    /** A strip's direct out. */
    public static final class DirectOut {
        public static final String LEVEL = "directOut";
    }

    /** A key with an id. */
    public static final class Key {
        public final String id;

        Key(String id) {
            this.id = id;
        }
    }

    /** The processing chain. */
    public static final class Chain {
        public static final String INSERTS = "ins";
    }

    /** An insert's effect. */
    public static final class Fx {
        public static final String MODULE = "module";
    }

    /** Group settings. */
    public static final class Ids {
        public static final String MUTE = "mute";
    }
}
