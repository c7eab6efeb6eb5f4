package blob.routing;

import blob.console.ConsoleModel;
import blob.routing4.Channel;
import blob.routing8.RoutingConfig;

/** A console model's connector base numbers and the source groups its channel types fill. */
public abstract class RoutingLayout extends RoutingConfig {
    protected final ConsoleModel model;

    protected RoutingLayout(ConsoleModel model) {
        super(null);
        this.model = model;
    }

    public abstract int getInputBase();
    public abstract int getDxBase();
    public abstract int getIoBase();
    public abstract int getSendBase();
    public abstract int getReturnBase();
    public abstract int getAuxBase();
    public abstract int getMonitorBase();
    public abstract int getDirectBase();
    public abstract int getFxBase();
    @Override public abstract int getFxRacksBase();
    public abstract int getRingBase();
    @Override public abstract int getUltraFxBase();

    /** The DynFX slots' inputs are a group of their own, the ring's. */
    @Override
    public int dynamicSource() {
        return this.getRingBase();
    }

    public abstract Entry[] buildEntries();

    /** A channel type whose channels fill a source group from the offset on (side 1: the right sides). */
    public static final class Entry {
        public final Channel channel;
        public final int side;
        public final int group;
        public final int offset;

        public Entry(Channel channel, int side, int group, int offset) {
            this.channel = channel;
            this.side = side;
            this.group = group;
            this.offset = offset;
        }
    }
}
