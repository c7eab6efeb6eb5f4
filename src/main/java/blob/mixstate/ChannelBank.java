package blob.mixstate;

import blob.app.BinaryReader;

/**
 * Holds the parameter state of 60 channels, read in order from the reader.
 */
public final class ChannelBank {

    private final ChannelState[] channels = new ChannelState[60];

    public ChannelBank(BinaryReader reader) {
        for (int i = 0; i < channels.length; i++) {
            // Each channel reads its block straight after the previous one, so channel order must
            // match the stream.
            channels[i] = new ChannelState(reader);
        }
    }

    public final ChannelState getChannel(int i) {
        // Indices 60 and above give null, but a negative index throws
        // ArrayIndexOutOfBoundsException.
        if (i >= channels.length) return null;
        return channels[i];
    }
}
