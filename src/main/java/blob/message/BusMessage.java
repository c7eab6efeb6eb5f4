package blob.message;

import blob.bus.SignalBus;

/** A DSP route message: its payload goes to the console on the channel it is sent on ("dsp"). */
public final class BusMessage implements SignalBus.Message {
    public Object payload;

    @Override
    public void sendTo(SignalBus bus, String channel) {
        bus.publish(channel, this.payload);
    }
}
