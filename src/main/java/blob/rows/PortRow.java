/*
 * Shows one port's label as a text row; the row starts with empty text until bind gives it a port.
 */
package blob.rows;

import blob.labels.TextLabel;
import blob.mixer.ChannelSet;
import blob.timeline.Port;
import blob.ui.UiContext;

/** A row that names a port. */
public final class PortRow extends TextLabel {
    public Port port;

    public PortRow(UiContext context) {
        super(context, "");
    }

    public void bind(Port port, Object group, int index, ChannelSet<?> channels) {
        this.port = port;
        // The label is copied once, when the port is bound.
        this.setText(port.getLabel());
    }
}
