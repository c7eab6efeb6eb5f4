package blob.display;

/** The screen's density: pixels per unit of the window (the desktop window is at 1). */
public final class Screen {
    public static final float density = 1.0F;
}
