package blob.controls;

import blob.channel.ChannelStrip;
import blob.ui.UiContext;

/** The bank strips' meters: each strip's level from its console meter value. */
public final class MeterBank {
    public MeterBank(Object engine, Object meterSource, UiContext context) {
    }

    /** The strip's level in dB, or the floor when it has none. */
    public float level(ChannelStrip strip) {
        return strip.mainConfig == null || strip.mainConfig.meterSource == null ? -60.0F : strip.mainConfig.meterSource.get();
    }
}
