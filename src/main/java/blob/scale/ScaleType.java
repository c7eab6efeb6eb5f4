package blob.scale;

/** How a meter's scale is drawn. */
public interface ScaleType {
}
