package blob.meter;

import blob.bus.SignalBus;
import blob.console.ChannelSet;

/** Polls an engine's strip levels from the console into its meter timeline while the engine lives. */
public final class MeterPoller implements SignalBus.MeterListener {
    /** How often the console sends the levels, in ms. */
    private static final int INTERVAL = 50;
    private final MeterTimeline meters;

    public MeterPoller(ChannelSet engine) {
        this.meters = (MeterTimeline) engine.getMeters();
        engine.components.add(this);
        engine.registry.register(this);
        engine.registry.meters(this.meters.prefix, INTERVAL);
    }

    @Override
    public void onMeters(String prefix, float[] levels) {
        if (prefix.equals(this.meters.prefix)) {
            this.meters.update(levels);
        }
    }
}
