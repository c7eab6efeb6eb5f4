package blob.style;

/**
 * Sizes of the user interface, in pixels at the current scale.
 */
public class Dimens {
    public static float unit;
    public static float gap;
    public static float spacing;
    public static float lineHeight;
    public static float rowHeight;
    public static float headerHeight;
    public static float buttonUnit;
    public static float UNIT_WIDTH;
    public static float UNIT_HEIGHT;
    /** Sizes of knobs and bars in editors. */
    public static float KNOB_WIDTH;
    public static float KNOB_HEIGHT;
    public static float BAR_WIDTH;
    /** The label style of icon buttons. */
    public static final int ICON_STYLE = 2;

    static {
        // Sizes start at scale 1, so they are non-zero before init() is first called.
        init(1.0F);
    }

    /**
     * Every size is its base value times density; at 2.0, for example, rowHeight is 88 and gap 12.
     * A later call replaces all values, but sizes already copied elsewhere keep the old ones.
     */
    public static void init(float density) {
        unit = density;
        gap = 6.0F * density;
        spacing = 4.0F * density;
        lineHeight = 36.0F * density;
        rowHeight = 44.0F * density;
        headerHeight = 48.0F * density;
        buttonUnit = 110.0F * density;
        UNIT_WIDTH = 80.0F * density;
        UNIT_HEIGHT = 40.0F * density;
        KNOB_WIDTH = 56.0F * density;
        KNOB_HEIGHT = 56.0F * density;
        BAR_WIDTH = 12.0F * density;
    }
}
