package blob.colors;

/** Colours that panels use when they name none of their own. */
public final class Palette {
    /** Background of a control panel, as red, green, blue and alpha. */
    public static final float[] DEFAULT_COLORS = {0.14F, 0.15F, 0.18F, 1.0F};

    /**
     * No instances can be made; the class only holds its constants.
     */
    private Palette() {
    }
}
