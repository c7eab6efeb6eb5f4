package blob.routing8;

import blob.mixer.MixerConfig;

/** How a console's routing is set up: its normal port-list mode is mode 0, the monitor mode 1. */
public class RoutingConfig {
    public RoutingConfig(MixerConfig config) {
    }

    public int defaultMode() {
        return 0;
    }

    /** The group of the FX racks' inputs. */
    public int getFxRacksBase() {
        return 25;
    }

    /** The group of the Ultra FX units' inputs. */
    public int getUltraFxBase() {
        return 41;
    }
}
