package blob.model;

import blob.geometry.Rect;

import java.util.List;

/** The bounds of a set of elements, and their positions relative to those bounds and back. */
public final class GroupLayout {
    public Rect bounds;

    /** Sets bounds to the smallest rectangle around the elements. */
    public void measure(List<SceneElement> elements) {
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = -Float.MAX_VALUE;
        float bottom = -Float.MAX_VALUE;
        for (SceneElement element : elements) {
            left = Math.min(left, element.position.x);
            top = Math.min(top, element.position.y);
            right = Math.max(right, element.position.x + element.size.x);
            bottom = Math.max(bottom, element.position.y + element.size.y);
        }
        this.bounds = new Rect(left, top, right - left, bottom - top);
    }

    /** Turns document positions and sizes into fractions of the bounds. */
    public void toRelative(List<SceneElement> elements) {
        for (SceneElement element : elements) {
            element.position.x = (element.position.x - this.bounds.x) / this.bounds.width;
            element.position.y = (element.position.y - this.bounds.y) / this.bounds.height;
            element.size.x /= this.bounds.width;
            element.size.y /= this.bounds.height;
        }
    }

    /** Turns fractions of the bounds back into document positions and sizes. */
    public void toAbsolute(List<SceneElement> elements) {
        for (SceneElement element : elements) {
            element.position.x = this.bounds.x + element.position.x * this.bounds.width;
            element.position.y = this.bounds.y + element.position.y * this.bounds.height;
            element.size.x *= this.bounds.width;
            element.size.y *= this.bounds.height;
        }
    }
}
