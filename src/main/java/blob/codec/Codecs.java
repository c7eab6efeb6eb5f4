package blob.codec;

/** The types that parameter values travel as. */
public final class Codecs {
    public static final Class<String> TEXT = String.class;

    private Codecs() {
    }
}
