package blob.usb;

import blob.console.ChannelSet;
import blob.processing.Processor;

/** Handles the MIDI that arrives from the console's USB port. */
public final class MidiProcessor implements Processor {
    public MidiProcessor(UsbListener usb, ChannelSet engine) {
    }
}
