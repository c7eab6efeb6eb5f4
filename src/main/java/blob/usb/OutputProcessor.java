package blob.usb;

import blob.console.ChannelSet;
import blob.param.Parameter;
import blob.processing.Processor;

/** Sends MIDI bytes out of the console's USB port. */
public final class OutputProcessor implements Processor {
    private final Parameter<byte[]> out;

    public OutputProcessor(Parameter<byte[]> out, ChannelSet engine) {
        this.out = out;
    }

    public void send(byte[] message) {
        this.out.set(message, null);
    }
}
