package blob.geometry;

/** A point or a size. */
public final class Vec {
    public float x;
    public float y;

    public Vec(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
