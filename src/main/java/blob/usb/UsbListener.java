package blob.usb;

import blob.console.ChannelSet;
import blob.param.Parameter;

/** Hears the MIDI bytes that come from the console's USB port. */
public final class UsbListener {
    public final Parameter<byte[]> input = new Parameter<>("USB/MidiIn", byte[].class, new byte[0]);

    UsbListener(ChannelSet engine) {
        engine.registry.register(this.input);
    }
}
