package blob.controls;

import blob.channel.ChannelStrip;
import blob.console.ChannelSet;
import blob.quickchannel.BusConfig;
import blob.strips.StripController;

/** The controller of an engine's strip at an index; an aux strip gets its bus configuration. */
public final class FaderStrip extends StripController {
    public final int index;

    public FaderStrip(ChannelSet engine, ChannelStrip strip, int index) {
        super(strip);
        this.index = index;
        if (strip.slot.source == engine.layout.auxType) {
            strip.processor.addKeyed(new BusConfig(), "busCfg");
        }
    }
}
