package blob.ui;

import blob.console.ChannelSet;
import blob.screens.PanelSet;

/** Builds the panel set of an engine over its model. */
public final class PanelBuilder<T> {
    public PanelBuilder(ChannelSet engine, T model, int size) {
    }

    public PanelSet build() {
        return new PanelSet();
    }
}
