package blob.sections;

import blob.controller.ChannelController;
import blob.panel.PanelState;

/** The panel of a channel controller. */
public final class ChannelPanelState extends PanelState<ChannelController> {
    public ChannelPanelState(ChannelController owner) {
        super(owner);
    }
}
