package blob.usb;

import blob.console.ChannelSet;
import blob.param.Parameter;

/** The console's USB port over the program's link: MIDI bytes in and out under console keys. */
public final class UsbBridge {
    private final ChannelSet engine;

    public UsbBridge(ChannelSet engine) {
        this.engine = engine;
    }

    public UsbListener createListener() {
        return new UsbListener(this.engine);
    }

    /** The MIDI bytes that go out of the console's USB port. */
    public Parameter<byte[]> createOutput() {
        Parameter<byte[]> output = new Parameter<>("USB/MidiOut", byte[].class, new byte[0]);
        this.engine.registry.register(output);
        return output;
    }
}
