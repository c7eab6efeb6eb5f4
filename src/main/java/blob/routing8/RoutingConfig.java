package blob.routing8;

import blob.mixer.MixerConfig;

/** How a console's routing is set up: its normal port-list mode is mode 0, the monitor mode 1. */
public final class RoutingConfig {
    public RoutingConfig(MixerConfig config) {
    }

    public int defaultMode() {
        return 0;
    }
}
