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
    public static final String COLOR = "color";
    public static final String LEVEL = "level";
    public static final String GAIN = "gain";
    public static final String POST_GAIN = "postGain";
    /** Whether a stereo pair's two sides move together. */
    public static final String LINK = "link";
    /** An effect's on switch. */
    public static final String ACTIVE = "active";
    public static final String MIX = "mix";
    public static final String PHASE = "phase";
    public static final Key MAIN = new Key("mix");
    public static final String FREQUENCY = "freq";
    public static final String CURVE = "curve";
    public static final String BYPASS = "bypass";
    public static final String GLOBAL = "global";
    /** The lower-case keys of the FX editors. */
    public static final String enabled = ENABLED;
    public static final String frequency = FREQUENCY;
    public static final String gain = GAIN;
    public static final String global = GLOBAL;
    public static final String linkBypass = "linkBypass";
    /** A band's side-chain (crossover) frequency. */
    public static final String SIDECHAIN_FREQUENCY = "scFreq";

    /** An input stage. */
    public static final class Input {
        public static final String TRIM = "trim";
    }

    /** Dynamics. */
    public static final class Dynamics {
        public static final String ATTACK = "att";
        public static final String HOLD = "hld";
        public static final String RELEASE = "rel";
        public static final String THRESHOLD = "thr";
        public static final String GAIN = "gain";
        public static final String RANGE = "rng", SIDECHAIN = "sc";
        public static final String ATTACK_PARAM = ATTACK, HOLD_PARAM = HOLD, RELEASE_PARAM = RELEASE, THRESHOLD_PARAM = THRESHOLD,
                RANGE_PARAM = RANGE, RATIO_PARAM = "ratio", INPUT_PARAM = "input";
        public static final String RATIO = RATIO_PARAM, LINK = "link";
    }

    /** A compressor band. */
    public static final class Compressor {
        public static final String attack = Dynamics.ATTACK;
        public static final String ratio = "ratio";
        public static final String release = Dynamics.RELEASE;
        public static final String threshold = Dynamics.THRESHOLD;
    }

    /** The wet/dry mix. */
    public static final class Mix {
        public static final String level = "mix";
        public static final String INDEX = "index";
        public static final String VOLUME = "volume";
    }

    /** A transient controller band. */
    public static final class Transient {
        public static final String PRE_GAIN = "preGain";
        public static final String ATTACK = "att";
        public static final String SUSTAIN = "sus";
    }

    public static final String FILTER_TYPE = "type";
    /** Keys of effect parameters and groups. */
    public static final String ON_PARAM = ON, MIX_PARAM = MIX, GAIN_PARAM = GAIN, BAND_HOLD_PARAM = "hold", BAND_SELECT_PARAM = "band";
    public static final String BANDS = "bands", CHANNELS = "channels", STEREO_LINK = "link", GLOBAL_TAP_ON = "globalTap";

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
