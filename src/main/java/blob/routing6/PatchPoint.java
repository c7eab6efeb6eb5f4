package blob.routing6;

import blob.console.Console;
import blob.plugs.Plug;
import blob.property.PropertyKey;
import blob.property.PropertyNode;

/** A physical input of the I/O patch: the plug of its port, the strip that holds its name, colour, icon, mute, polarity and mode. */
public final class PatchPoint extends PropertyNode implements Plug {
    public static final PropertyKey<ChannelStrip> STRIP = PropertyKey.named("strip");

    public PatchPoint(Console console, String key, int index) {
        ChannelStrip strip = new ChannelStrip(console, key, index, this, true, true);
        this.put(STRIP, strip);
        this.addChild(strip, false);
    }
}
