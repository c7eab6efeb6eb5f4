package blob.handlers;

/** Handles a console's control surface. */
public abstract class SurfaceHandler {
    public boolean enabled;
}
