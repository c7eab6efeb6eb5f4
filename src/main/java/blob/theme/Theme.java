package blob.theme;

/** How the window's widgets look and behave. */
public final class Theme {
    /** The input type of text fields that ask for names: plain, visible text. */
    public final int inputStyle = 0;
}
