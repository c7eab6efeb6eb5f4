package blob.mixer;

import blob.channel.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/** The console model that a family's device definition builds for one of its variants. */
public abstract class Mixer<T> extends ChannelSet<T> {
    /** The strips in the console's order. */
    public ChannelStrip[] channels = new ChannelStrip[0];
    public final Effects effects = new Effects();

    /** The console's effects: its graphic EQs. */
    public static final class Effects {
        public final List<Object> geqs = new ArrayList<>();
    }
}
