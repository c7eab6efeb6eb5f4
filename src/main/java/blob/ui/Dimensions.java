package blob.ui;

/** The editors' sizes: a density-independent pixel and the column width, with Dimens's sizes. */
public final class Dimensions extends blob.style.Dimens {
    public static final float dp = 1.0F;
    public static final float columnWidth = 80.0F;

    private Dimensions() {
    }
}
