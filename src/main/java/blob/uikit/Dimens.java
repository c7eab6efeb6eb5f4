package blob.uikit;

/** Sizes of the FX editors' controls, from the style's units. */
public final class Dimens {
    public static float GAP = blob.style.Dimens.gap;
    public static float SCALE = 1.0F;
    public static float ROW_HEIGHT = blob.style.Dimens.rowHeight;
    public static float spacing = blob.style.Dimens.gap;
    public static float controlWidth = blob.style.Dimens.UNIT_WIDTH;
    public static float controlHeight = blob.style.Dimens.UNIT_HEIGHT;
    public static float textHeight = blob.style.Dimens.lineHeight;

    private Dimens() {
    }
}
