package blob.mixstate;

import blob.app.BinaryReader;

/**
 * Per-channel parameter set read from the mixer state.
 *
 * <h3>Read order:</h3>
 * <pre>
 *  7 × bands
 *  1 × dynamics
 *  4 × sends
 *  2 × inserts
 *  skipped block (16)
 *  4 × aux sends
 * </pre>
 */
public final class ChannelState {

    // -- Parameter groups ---------------------------------------------------
    public final ChannelParam[] bands = new ChannelParam[7];
    public final ChannelParam dynamics;
    public final ChannelParam[] sends = new ChannelParam[4];
    public final ChannelParam[] inserts = new ChannelParam[2];
    public final ChannelParam[] auxSends = new ChannelParam[4];

    /**
     * Field order here is the stream order. Moving any group shifts every later field and every
     * later channel.
     */
    public ChannelState(BinaryReader reader) {
        for (int i = 0; i < bands.length; i++) {
            bands[i] = new ChannelParam(reader);
        }
        dynamics = new ChannelParam(reader);
        for (int i = 0; i < sends.length; i++) {
            sends[i] = new ChannelParam(reader);
        }
        for (int i = 0; i < inserts.length; i++) {
            inserts[i] = new ChannelParam(reader);
        }
        // These 16 bytes sit between the inserts and the aux sends. Dropping the skip would make
        // the aux sends read them.
        reader.skip(16); // data not read into fields

        for (int i = 0; i < auxSends.length; i++) {
            auxSends[i] = new ChannelParam(reader);
        }
    }

    // -- Inner class --------------------------------------------------------

    /**
     * Single-parameter block — level, pan, and state flags.
     * Read as two floats and two flags, followed by two unused values.
     */
    public static final class ChannelParam {

        public float level;
        public float pan;
        public boolean muted;
        public boolean solo;

        /**
         * Each param takes two floats plus four single bytes.
         */
        public ChannelParam(BinaryReader reader) {
            level = reader.readFloat();
            pan = reader.readFloat();
            // Any nonzero byte counts as true, not just 1.
            muted = reader.readByte() != 0;
            solo = reader.readByte() != 0;
            // The two reserved bytes are still read so the next param starts at the right place.
            reader.readByte(); // reserved
            reader.readByte(); // reserved
        }
    }
}
