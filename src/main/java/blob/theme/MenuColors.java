/*
 * Holds the menu's normal colour, a dark grey.
 */
package blob.theme;

import com.badlogic.gdx.graphics.Color;

public final class MenuColors {
    public static final Color normal = new Color(0.2F, 0.2F, 0.22F, 1.0F);
}
