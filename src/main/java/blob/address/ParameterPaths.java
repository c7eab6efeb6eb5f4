/*
 * Builds console parameter path strings from an index. Scene paths use the index as given, while
 * output paths add one, so index 0 maps to output 1.
 */
package blob.address;

/** Paths of console parameters that several pages share. */
public final class ParameterPaths {

    public static String sceneTitlePath(int index) {
        return "Setup/Scene/" + index + "/Title";
    }

    public static String sceneNamePath(int index) {
        return "Setup/Scene/" + index + "/Name";
    }

    public static String sceneEnabledPath(int index) {
        return "Setup/Scene/" + index + "/Enabled";
    }

    public static String sceneLabelPath(int index) {
        return "Setup/Scene/" + index + "/Label";
    }

    public static String xlrOutputPath(int index) {
        // For example, index 0 gives "Out/XLR/1/Source"; the USB and Dante paths count the same
        // way.
        return "Out/XLR/" + (index + 1) + "/Source";
    }

    public static String usbOutputPath(int index) {
        return "Out/USB/" + (index + 1) + "/Source";
    }

    public static String danteOutputPath(int index) {
        return "Out/Dante/" + (index + 1) + "/Source";
    }
}
