package blob.surface;

import blob.console.ChannelSet;
import blob.handlers.SurfaceHandler;

/** The control surface of a device engine. */
public final class ControlSurface extends SurfaceHandler {
    public ControlSurface(ChannelSet engine) {
    }
}
