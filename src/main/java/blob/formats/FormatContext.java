package blob.formats;

import blob.format.ValueFormat;

/** The formats of a channel's sections, and more by their short names. */
public final class FormatContext {
    private static final ValueFormat DB = value -> String.format("%.1f dB", (Float) value);
    private static final ValueFormat NUMBER = value -> String.format("%.2f", (Float) value);
    public final ValueFormat mixLevelFormat = DB;
    public final ValueFormat labelModeFormat = String::valueOf;
    public final ValueFormat levelLeftFormat = DB;
    public final ValueFormat levelLeft2Format = DB;
    public final ValueFormat levelRight2Format = DB;
    public final ValueFormat trimFormat = DB;
    public final ValueFormat panFormat = NUMBER;
    public final ValueFormat depthFormat = NUMBER;
    public final ValueFormat gateFormat = DB;
    public final ValueFormat mixFormat = NUMBER;
    public final ValueFormat frequencyFormat = value -> String.format("%.0f Hz", (Float) value);

    /** The format with this short name; these show the plain value. */
    public ValueFormat format(String name) {
        return String::valueOf;
    }
}
