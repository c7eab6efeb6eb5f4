package blob.colors;

import com.badlogic.gdx.graphics.Color;

/** Colour conversions. */
public final class ColorUtil {
    /** A "#rrggbbaa" colour as packed float bits; white when there is none. */
    public static float toFloatBits(String hex) {
        return (hex == null ? Color.WHITE : Color.valueOf(hex)).toFloatBits();
    }
}
