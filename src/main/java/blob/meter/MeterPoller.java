package blob.meter;

import blob.console.ChannelSet;

/** Keeps an engine's meters among its components while it lives. */
public final class MeterPoller {
    public MeterPoller(ChannelSet engine) {
        engine.components.add(this);
    }
}
