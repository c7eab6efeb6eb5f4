package blob.usb;

import blob.console.ChannelSet;
import blob.processing.Processor;

/** Relays the MIDI from the console's USB port to the MIDI processor's listeners. */
public final class MidiRelay implements Processor {
    public MidiRelay(MidiProcessor midi, UsbListener usb, ChannelSet engine) {
        usb.input.addObserver((midiIn, source) -> midi.receive(midiIn));
    }
}
