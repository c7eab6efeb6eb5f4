package blob.geometry;

/** A rectangle: top-left corner and size. */
public final class Rect {
    public float x;
    public float y;
    public float width;
    public float height;

    public Rect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float right() {
        return this.x + this.width;
    }

    public float bottom() {
        return this.y + this.height;
    }

    /** Turns a negative width or height into a positive one over the same area. */
    public void normalize() {
        if (this.width < 0.0F) {
            this.x += this.width;
            this.width = -this.width;
        }
        if (this.height < 0.0F) {
            this.y += this.height;
            this.height = -this.height;
        }
    }
}
