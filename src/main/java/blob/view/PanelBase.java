package blob.view;

import blob.connect.Connection;
import blob.timeline.PortBinder;

/** A panel's model: the values that its surface follows and the providers of its lists. */
public abstract class PanelBase {
    /** The values that the surface follows. */
    public PortBinder binder;
    /** The lists that the panel shows. */
    public PanelSpec.Provider[] providers = new PanelSpec.Provider[0];

    /** The link that the panel's surface controls. */
    public abstract Connection createSurface();

    public final void setProviders(PanelSpec.Provider[] providers) {
        this.providers = providers;
    }
}
