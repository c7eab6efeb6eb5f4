/*
 * Sizes for the mixer view, copied from the base Dimens values when the class loads, plus a dark
 * panel background colour.
 */
package blob.ui;

public final class Dimens extends blob.style.Dimens {
    /** The mixer view's sizes. */
    public static float stripWidth = UNIT_WIDTH;
    public static float buttonHeight = lineHeight;
    public static float controlHeight = lineHeight;
    public static float padding = spacing;
    public static com.badlogic.gdx.graphics.Color panelBackground = new com.badlogic.gdx.graphics.Color(0.12F, 0.13F, 0.15F, 1.0F);
}
