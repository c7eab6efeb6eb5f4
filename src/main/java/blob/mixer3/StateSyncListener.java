/*
 * Mirrors channel state in both directions over one byte buffer. changeListener fires on any
 * strip's enabled flag or index and rewrites the whole buffer, while dataChanged decodes incoming
 * bytes back into the strips. Each write is tagged with this object as its source, and both
 * directions return early on that source, so a change never echoes back in a loop.
 */
package blob.mixer3;

import blob.buffer.ByteStreamImpl;
import blob.stream.ByteStream;
import blob.observable.ObservableValue;
import blob.observe.ValueObserver;
import blob.mixer.ChannelSet;
import blob.channel.ChannelStrip;
import blob.routing4.Channel;
import blob.routing8.BufferedRoute;
import blob.params.ParamConfig;
import blob.params.ParamIds;
import blob.paramstore.ParamContainer;
import blob.state.MixerState;

/**
 * Keeps a buffer of one byte per channel in step with each channel's enabled
 * flag and index: 0 means disabled, any other value is the index plus one.
 */
public final class StateSyncListener implements ValueObserver<byte[]> {

    BufferedRoute bus;
    ChannelSet<?> channels;
    Channel layout;
    /**
     * Inside the lambda, this is the listener itself, so the source check matches values that
     * applyStateBytes set.
     */
    final ValueObserver changeListener = (value, source) -> {
        if (source == this) {
            return;
        }
        ByteStream stream = this.newStateBuffer();
        // Every strip in the layout is re-encoded, not only the one that changed; an enabled strip
        // with index 4 writes 5.
        for (int i = 0; i < this.layout.width; i++) {
            ChannelStrip strip;
            ParamContainer config = (strip = this.channels.strips[this.layout.start + i]).config;
            int index = 0;
            if ((Boolean) config.get(ParamIds.ENABLED).get()) {
                index = ((Integer) strip.config.getIndex().get()) + 1;
            }
            stream.write((byte) index);
        }
        this.bus.write(stream.toBytes(), this);
    };

    public StateSyncListener(BufferedRoute bus, MixerState channels, Channel layout) {
        this.bus = bus;
        this.channels = channels;
        this.layout = layout;
        // Indexing needs layout.start + width to stay within channels.strips; each strip's enabled
        // flag and index share the same changeListener.
        bus.addObserver(this);
        for (int i = 0; i < layout.width; i++) {
            ChannelStrip strip;
            ObservableValue indexValue = (strip = channels.strips[layout.start + i]).config.getIndex();
            ((ParamConfig) strip.config).get(ParamIds.ENABLED).addObserver(changeListener);
            indexValue.addObserver(changeListener);
        }
    }

    private ByteStreamImpl newStateBuffer() {
        return new ByteStreamImpl(this.bus.getBuffer());
    }

    private void applyStateBytes(byte[] newBytes, Object source) {
        if (source == this) {
            return;
        }
        ByteStream stream = new ByteStreamImpl(newBytes);
        for (int i = 0; i < this.layout.width; i++) {
            int index;
            boolean active;
            // Masking gives a value from 0 to 255. A 0 marks the strip disabled with index 0, and
            // a 5 gives enabled with index 4.
            if (active = (index = stream.readUnsignedByte() & 0xff) != 0) {
                index--;
            } {
            ChannelStrip strip;
            ObservableValue indexValue;
            // Strips without an index parameter are skipped; for the others, the enabled flag is
            // set before the index.
            if ((indexValue = (strip = this.channels.strips[this.layout.start + i]).config.getIndex()) != null) {
                ((ParamConfig) strip.config).get(ParamIds.ENABLED).set(active, this);
                indexValue.set(index, this);
            }}
        }
    }

    @Override
    public final void dataChanged(Object newValue, Object source) {
        applyStateBytes((byte[]) newValue, source);
    }
}
