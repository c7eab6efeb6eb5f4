package blob.routing8;

import blob.mixer.MixerConfig;

/** How a console's routing is set up: its normal port-list mode is mode 0, the monitor mode 1. */
public class RoutingConfig {
    public RoutingConfig(MixerConfig config) {
    }

    public int defaultMode() {
        return 0;
    }

    /** The destination groups of the FX racks, the Ultra FX units and the DynFX slots. */
    public int getSource() {
        return this.getFxRacksBase();
    }

    public int ultraSource() {
        return this.getUltraFxBase();
    }

    /** The DynFX slots have no input group of their own: they are found among the racks' inputs. */
    public int dynamicSource() {
        return this.getFxRacksBase();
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
