package blob.usb;

import blob.console.ChannelSet;
import blob.param.Parameter;
import blob.processing.Processor;

/** Sends MIDI bytes out of the console's USB port. */
public final class OutputProcessor implements Processor {
    public OutputProcessor(Parameter<byte[]> out, ChannelSet engine) {
    }
}
