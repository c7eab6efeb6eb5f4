package blob.codec;

/** Four characters of a label packed in an int, one byte each, the first the highest. */
public final class BitCodec {
    private BitCodec() {
    }

    public static int decode(String text) {
        int bits = 0;
        for (int i = 0; i < 4; ++i) {
            bits = bits << 8 | (i < text.length() ? text.charAt(i) & 0xFF : 0);
        }
        return bits;
    }

    /** The characters up to the first zero byte. */
    public static String encode(int bits) {
        StringBuilder text = new StringBuilder();
        for (int shift = 24; shift >= 0 && (bits >>> shift & 0xFF) != 0; shift -= 8) {
            text.append((char) (bits >>> shift & 0xFF));
        }
        return text.toString();
    }
}
