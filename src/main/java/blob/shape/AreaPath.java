/*
 * Collects path points as a flat array of x,y pairs with a fixed capacity, and turns them into a
 * PathRegion that is drawn as an area filled down to the baseline.
 */
package blob.shape;

import blob.render.Canvas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** A path filled down to its baseline. */
public class AreaPath {
    protected final float[] points;
    protected int count;
    public float baseline;

    public AreaPath(int capacity) {
        // This allows two floats per point plus one spare pair, so capacity 3 gives 8 floats, room
        // for four points.
        points = new float[capacity * 2 + 2];
    }

    public void reset() {
        count = 0;
    }

    public void moveTo(float x, float y) {
        // Starting a path discards all earlier points.
        reset();
        lineTo(x, y);
    }

    public void lineTo(float x, float y) {
        // Points beyond the capacity are dropped without an error.
        if (count + 2 <= points.length) {
            points[count++] = x;
            points[count++] = y;
        }
    }

    /** The path as a region to draw. */
    public TextureRegion render(TextureRegion surface) {
        Canvas.PathRegion region = new Canvas.PathRegion();
        // Only the used floats are copied, so later edits to this path do not change a region that
        // has already been rendered.
        region.points = java.util.Arrays.copyOf(points, count);
        region.area = true;
        region.baseline = baseline;
        return region;
    }
}
