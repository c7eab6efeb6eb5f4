package blob.mixer;

import blob.channel.ChannelStrip;

import java.util.ArrayList;
import java.util.List;

/** The console model that a family's device definition builds for one of its variants. */
public abstract class Mixer<T> extends ChannelSet<T> {
    public final Effects effects = new Effects();

    /** The console's effects: its graphic EQs. */
    public static final class Effects {
        public final List<Object> geqs = new ArrayList<>();
    }

    /** The console's mute groups, and its model's limits. */
    public Object[] muteGroups = new Object[0];
    public final Model model = new Model();

    /** What the console's model has. */
    public static final class Model {
        public final Limits limits = new Limits();
    }

    /** How many of each the model has. */
    public static final class Limits {
        public int dcaCount;
    }
}
