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

    /** Sends one MIDI message. */
    public void send(byte[] midi) {
        this.out.set(midi.clone(), this);
    }
}
