/*
 * Resolves an FX rack's channel from the console's index value and finds the insert of that strip
 * whose rack number matches this rack. update runs when the index changes or when any insert of
 * the current strip changes its rack number. Setting a strip writes back its index and does not
 * store the strip directly.
 */
package blob.routing;

import blob.channel.ChannelStrip;
import blob.effects4.InsertEffect;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.value.SimpleValue;

/**
 * The channel that an FX rack is assigned to (a console value: the strip's index, -1 for none), and
 * the insert of that channel that holds the rack, or null; observers hear of either change.
 */
public final class RackChannel extends SimpleValue<ChannelStrip> {
    private final ChannelSet<?> channels;
    private final int rackIndex;
    private final ObservableValue<Integer> channel;
    public InsertEffect insert;
    private ChannelStrip watched;
    /**
     * One observer instance, so watch can remove from the old strip exactly what it added.
     */
    private final ValueObserver<Integer> tapWatcher = (rack, source) -> this.update();

    public RackChannel(ChannelSet<?> channels, int rackIndex) {
        super(null);
        this.channels = channels;
        this.rackIndex = rackIndex;
        this.channel = channels.fxRack.slots[rackIndex].channel;
        this.channel.addObserver((index, source) -> this.update());
        this.update();
    }

    @Override
    public void set(ChannelStrip strip, Object source) {
        // A strip not in the set writes -1, and if a strip appears twice the last index wins.
        int index = -1;
        for (int i = 0; i < this.channels.strips.length; ++i) {
            if (this.channels.strips[i] == strip) {
                index = i;
            }
        }
        this.channel.set(index, source);
    }

    private void update() {
        int index = this.channel.getValue();
        // Any index out of range, including -1, gives no strip.
        ChannelStrip strip = index >= 0 && index < this.channels.strips.length ? this.channels.strips[index] : null;
        // Observers move only when the strip changes, so the old strip's inserts stop triggering
        // updates.
        if (this.watched != strip) {
            this.watch(this.watched, false);
            this.watch(strip, true);
            this.watched = strip;
        }
        this.insert = null;
        if (strip != null) {
            for (InsertEffect tap : strip.getInserts()) {
                // Rack numbers count from 1, so rack index 2 matches an insert set to 3; with two
                // matches the last one wins.
                if (tap.rackAssignment != null && tap.rackAssignment.rackNumber().getValue() == this.rackIndex + 1) {
                    this.insert = tap;
                }
            }
        }
        if (this.getValue() != strip) {
            super.set(strip, this);
        } else {
            // With the strip unchanged, observers are still told, because the insert may have
            // changed.
            this.notifyObservers(this);
        }
    }

    private void watch(ChannelStrip strip, boolean on) {
        if (strip == null) {
            return;
        }
        for (InsertEffect tap : strip.getInserts()) {
            if (tap.rackAssignment != null) {
                if (on) {
                    tap.rackAssignment.rackNumber().addObserver(this.tapWatcher);
                } else {
                    tap.rackAssignment.rackNumber().removeObserver(this.tapWatcher);
                }
            }
        }
    }
}
