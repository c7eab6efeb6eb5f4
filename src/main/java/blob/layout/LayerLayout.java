package blob.layout;

import blob.view.View;

/** Views laid over one another (OverlayLayout). */
public class LayerLayout extends OverlayLayout {
    public LayerLayout(View bottom, View top) {
        super(bottom, top);
    }
}
