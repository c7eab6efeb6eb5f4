package blob.routingui;

import blob.mixer.ChannelSet;
import blob.selector.ListSelector;
import blob.timeline.Port;
import blob.ui.UiContext;

/** Fills source selectors with routing ports. */
public final class RoutingControls {
    private RoutingControls() {
    }

    /** Lists the ports by name; the selector's index is the port's place in the list. */
    public static void populate(UiContext context, ListSelector selector, Port[] ports, ChannelSet<?> set) {
        String[] labels = new String[ports.length];
        for (int i = 0; i < ports.length; ++i) {
            labels[i] = ports[i].getLabel();
        }
        selector.setLabels(labels);
    }
}
