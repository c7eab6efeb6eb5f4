package blob.config;

/** The console key prefixes of the DSP routing messages: source patch, clear, output patch. */
public final class AppConstant {
    public static String sourcePath() {
        return "DSP/src";
    }

    public static String clearPath() {
        return "DSP/clr";
    }

    public static String outputPath() {
        return "DSP/out";
    }
}
