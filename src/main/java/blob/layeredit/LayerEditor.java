package blob.layeredit;

import blob.host.HostEnvironment;
import blob.screen.AppScreen;

/** Window 20: edits one layer of the mixer view. */
public final class LayerEditor extends AppScreen {
    public int layerIndex;

    public LayerEditor(HostEnvironment environment) {
        super(environment, 20);
    }

    @Override
    public void onStart() {
        this.context.setTitle("Layer " + (this.layerIndex + 1));
        this.context.setSubtitle("Edit");
    }
}
