package blob.align;

/** How text lines up in its box. */
public final class Align {
    public static final int LEFT = 0;
    public static final int CENTER = 1;
}
