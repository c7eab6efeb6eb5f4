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
}
