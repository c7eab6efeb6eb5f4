package blob.message;

import blob.bus.SignalBus;

/** A routing message: its path ("prefix/a/b/address") goes to the console as a key, the channel as its value. */
public final class BusMessage implements SignalBus.Message {
    public String payload;

    @Override
    public void sendTo(SignalBus bus, String channel) {
        bus.publish(this.payload, channel);
    }
}
