package blob.routes;

import blob.channel.ChannelStrip;
import blob.effects4.InsertEffect;
import blob.mixer.ChannelSet;
import blob.value.SimpleValue;

import java.util.ArrayList;
import java.util.List;

/** Which strip's insert takes a rack slot: its place among the strips with inserts (from 1), or 0 for none. */
public final class RouteState extends SimpleValue<Integer> {
    /** The strip whose insert takes the slot, or null. */
    public ChannelStrip strip;
    private final List<ChannelStrip> holders = new ArrayList<>();
    private final int slot;

    public RouteState(ChannelSet<?> set, int slot) {
        super(0);
        this.slot = slot;
        for (ChannelStrip strip : set.strips) {
            if (strip.getInserts().length > 0) {
                this.holders.add(strip);
                strip.getInserts()[0].selection.getState().addObserver((v, source) -> this.update(source));
            }
        }
        this.update(null);
    }

    private void update(Object source) {
        this.strip = null;
        int index = 0;
        for (int i = 0; i < this.holders.size(); ++i) {
            InsertEffect insert = this.holders.get(i).getInserts()[0];
            if (insert.selection.getState().get() == this.slot) {
                this.strip = this.holders.get(i);
                index = i + 1;
            }
        }
        this.set(index, source);
    }
}
