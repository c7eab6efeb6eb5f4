package blob.layers;

import blob.host.HostEnvironment;
import blob.screen.AppScreen;

/** Window 52: one layer of the mixer view in a window of its own. */
public final class LayerWindow extends AppScreen {
    public int layerIndex;

    public LayerWindow(HostEnvironment environment) {
        super(environment, 52);
    }

    @Override
    public void onStart() {
        this.context.setTitle("Layer " + (this.layerIndex + 1));
        this.context.setSubtitle(null);
    }
}
