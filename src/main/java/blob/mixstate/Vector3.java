package blob.mixstate;

import blob.app.BinaryReader;

/** 3-component float vector (x, y, z). */
final class Vector3 {

    public float x, y, z;

    /** Reads z, y and x from {@code reader}, in that order. */
    public Vector3(BinaryReader reader) {
        // Swapping these reads would swap the axes of every vector read.
        z = reader.readFloat();
        y = reader.readFloat();
        x = reader.readFloat();
    }
}
