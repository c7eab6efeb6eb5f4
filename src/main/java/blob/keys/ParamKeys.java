package blob.keys;

/** The keys that a strip's parts and values are bound under in its parameter tree. */
public class ParamKeys {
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
    public static final Key MAIN = new Key("mix");
    public static final String MIX = "mix";
    public static final String FREQUENCY = "freq";
    public static final String FILTER_TYPE = "type";
    /** Keys of effect parameters and groups. */
    public static final String ON_PARAM = ON, MIX_PARAM = MIX, GAIN_PARAM = GAIN, BAND_HOLD_PARAM = "hold", BAND_SELECT_PARAM = "band";
    public static final String BANDS = "bands", CHANNELS = "channels", STEREO_LINK = "link", GLOBAL_TAP_ON = "globalTap";

    /** A dynamics processor's values. */
    public static final class Dynamics {
        public static final String ATTACK = "att", HOLD = "hld", RELEASE = "rel", THRESHOLD = "thr", RANGE = "rng", SIDECHAIN = "sc";
        public static final String ATTACK_PARAM = ATTACK, HOLD_PARAM = HOLD, RELEASE_PARAM = RELEASE, THRESHOLD_PARAM = THRESHOLD,
                RANGE_PARAM = RANGE, RATIO_PARAM = "ratio", INPUT_PARAM = "input";
    }

    /** A side-chain's source and tap. */
    public static final class Sidechain {
        public static final Key SOURCE = new Key("src");
        public static final Key TAP = new Key("tap");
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
