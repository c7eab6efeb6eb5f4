package blob.usb;

import blob.console.ChannelSet;
import blob.processing.Processor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Handles the MIDI that arrives from the console's USB port: its listeners hear each message. */
public final class MidiProcessor implements Processor {
    private final List<Consumer<byte[]>> listeners = new CopyOnWriteArrayList<>();

    public MidiProcessor(UsbListener usb, ChannelSet engine) {
    }

    public void addListener(Consumer<byte[]> listener) {
        this.listeners.add(listener);
    }

    void receive(byte[] midi) {
        for (Consumer<byte[]> listener : this.listeners) {
            listener.accept(midi);
        }
    }
}
