package blob.color;

/** A colour parameter: its title and default colour (RGBA). */
public final class ColorParam {
    public final String title;
    public final int color;

    public ColorParam(String title, int color) {
        this.title = title;
        this.color = color;
    }
}
