package blob.shape;

import blob.render.Canvas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** An open line of the given width. */
public final class Polyline extends AreaPath {
    private final float width;
    private Canvas.PathRegion region;

    public Polyline(int capacity, float width) {
        super(capacity);
        this.width = width;
    }

    @Override
    public TextureRegion render(TextureRegion surface) {
        region = (Canvas.PathRegion) super.render(surface);
        region.area = false;
        region.width = width;
        return region;
    }

    /** Moves the rendered line by dx, drops what leaves the start side, and joins (x1, y1)-(x2, y2). */
    public void scroll(float dx, float x1, float y1, float x2, float y2) {
        if (region == null) {
            return;
        }
        float[] p = region.points;
        for (int i = 0; i < p.length; i += 2) {
            p[i] += dx;
        }
        if (p.length >= 4) {
            System.arraycopy(p, 0, p, 2, p.length - 2);
            p[0] = x1;
            p[1] = y1;
            p[2] = x2;
            p[3] = y2;
        }
    }
}
