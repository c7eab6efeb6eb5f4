package blob.mixer;

/** The console model that a family's device definition builds for one of its variants. */
public abstract class Mixer<T> extends ChannelSet<T> {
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
