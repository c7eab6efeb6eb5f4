package blob.config;

/** An item of a strip's main configuration. */
public interface ConfigItem {
    /** The level that a fader starts at. */
    Float DEFAULT = 0.0f;
}
