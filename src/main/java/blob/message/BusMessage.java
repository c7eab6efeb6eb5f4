package blob.message;

import blob.bus.SignalBus;

/**
 * A DSP route message. Its payload goes to the console as the value of the channel it is sent on ("dsp");
 * a message given as a path ("prefix/a/b/address") goes as a key whose value is the channel.
 */
public final class BusMessage implements SignalBus.Message {
    public Object payload;
    public String path;

    @Override
    public void sendTo(SignalBus bus, String channel) {
        if (this.path != null) {
            bus.publish(this.path, channel);
        } else {
            bus.publish(channel, this.payload);
        }
    }
}
