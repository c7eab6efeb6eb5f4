package blob.routing;

import blob.channel.ChannelStrip;
import blob.effects4.InsertEffect;
import blob.observable.ValueObserver;
import blob.value.SimpleValue;

/** Whether an FX rack sits on the channel's pre insert (true) rather than its post insert; setting moves it there. */
public final class TapPosition extends SimpleValue<Boolean> {
    private final int rackNumber;
    private final InsertEffect[] taps;

    public TapPosition(int rackIndex, ChannelStrip channel) {
        super(false);
        this.rackNumber = rackIndex + 1;
        this.taps = channel.getInserts();
        ValueObserver<Integer> follow = (rack, source) -> super.set(this.onPre(), source);
        for (InsertEffect tap : this.taps) {
            tap.rackAssignment.rackNumber().addObserver(follow);
        }
        super.set(this.onPre(), null);
    }

    private boolean onPre() {
        return this.taps.length > 0 && this.taps[0].rackAssignment.rackNumber().getValue() == this.rackNumber;
    }

    /** Assigns the rack to the pre (true) or post tap, and takes it off the other tap. */
    @Override
    public void set(Boolean pre, Object source) {
        int to = pre ? 0 : 1;
        if (to >= this.taps.length) {
            return;
        }
        for (int i = 0; i < this.taps.length; ++i) {
            if (i != to && this.taps[i].rackAssignment.rackNumber().getValue() == this.rackNumber) {
                this.taps[i].rackAssignment.rackNumber().set(0, source);
            }
        }
        this.taps[to].rackAssignment.rackNumber().set(this.rackNumber, source);
    }
}
