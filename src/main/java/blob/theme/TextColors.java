/*
 * Shared libGDX RGBA text colours: light grey for normal text, amber for inverse text and mid grey
 * for secondary text.
 */
package blob.theme;

import com.badlogic.gdx.graphics.Color;

public final class TextColors {
    public static final Color normal = new Color(0.92F, 0.92F, 0.92F, 1.0F);
    public static final Color inverse = new Color(1.0F, 0.82F, 0.35F, 1.0F);
    public static final Color secondary = new Color(0.6F, 0.6F, 0.6F, 1.0F);
}
