package blob.theme;

/** How the window's widgets look and behave. */
public final class Theme {
    /** The input type of text fields that ask for names: plain, visible text. */
    public final int inputStyle = 0;
    private static final java.util.Map<String, String> COLORS = java.util.Map.of(
            "fader/tick-bright-color", "#e0e0e0ff", "fader/tick-dark-color", "#505050ff", "red enabled/background-color", "#c03030ff");

    /** The named style; its strings are the theme's values under the style's name. */
    public Style getStyle(String name) {
        return key -> COLORS.get(name + "/" + key);
    }

    public interface Style {
        String getString(String key);
    }
}
