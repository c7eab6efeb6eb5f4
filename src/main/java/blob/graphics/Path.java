/*
 * Collects a polyline as points: moveTo clears any earlier points and starts a new line, and each
 * lineTo appends one point.
 */
package blob.graphics;

import blob.geometry.Point;

import java.util.ArrayList;
import java.util.List;

/** A line through points, started by moveTo. */
public final class Path {
    public final List<Point> points;

    public Path(int size) {
        this.points = new ArrayList<>(size);
    }

    public void moveTo(float x, float y) {
        this.points.clear();
        this.points.add(new Point(x, y));
    }

    public void lineTo(float x, float y) {
        this.points.add(new Point(x, y));
    }
}
