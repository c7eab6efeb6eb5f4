package blob.routing8;

import blob.api.PacketBuffer;
import blob.timeline.Source;
import blob.util.Pair;

/**
 * Byte layout of a (channel, value) pair in routing packets.
 */
public interface ValueCodec
{
    /** Bytes per (channel, value) pair on the wire. */
    int byteLength();

    /** Write {@code channel} and {@code value} to {@code out}. */
    void write(PacketBuffer out, int channel, int value);

    /** Read one pair from {@code in} and return it as {@code (channel, value)}. */
    Pair<Integer, Integer> read(PacketBuffer in);

    /** Write the end and start values of {@code seg} as a single pair. */
    default void writeValue(PacketBuffer out, Source seg)
    {
        // The end value goes into the channel slot and the start value into the value slot.
        this.write(out, seg.getEnd().getValue().intValue(), seg.getStart().getValue().intValue());
    }

    /** One channel byte followed by a 16-bit value - 3 bytes on the wire. */
    final class WideCodec implements ValueCodec
    {
        @Override
        public int byteLength()
        {
            return 3;
        }

        @Override
        public void write(PacketBuffer out, int channel, int value)
        {
            // The cast keeps only the low 8 bits, so channels above 255 wrap. For example, 256 is
            // written as 0.
            out.writeByte((byte) channel);
            out.writeShort(value);
        }

        @Override
        public Pair<Integer, Integer> read(PacketBuffer in)
        {
            int channel;
            int value;
            // Masking reads the channel as unsigned, in the range 0–255.
            channel = in.readByte() & 0xFF;
            value = in.readShort();

            return new Pair<>(Integer.valueOf(channel), Integer.valueOf(value));
        }
    }

    /** Channel and value as one byte each - 2 bytes on the wire. */
    final class NarrowCodec implements ValueCodec
    {
        @Override
        public int byteLength()
        {
            return 2;
        }

        @Override
        public void write(PacketBuffer out, int channel, int value)
        {
            out.writeByte((byte) channel);
            // Only the low 8 bits are written, and read returns 0–255. Values outside that range
            // do not round-trip; for example, 300 comes back as 44.
            out.writeByte((byte) value);
        }

        @Override
        public Pair<Integer, Integer> read(PacketBuffer in)
        {
            int channel;
            int value;
            channel = in.readByte() & 0xFF;
            value = in.readByte() & 0xFF;

            return new Pair<>(Integer.valueOf(channel), Integer.valueOf(value));
        }
    }
}
