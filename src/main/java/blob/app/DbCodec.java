package blob.app;

/** The console's raw level encoding: 32768 + value × 10. */
public final class DbCodec {
    private DbCodec() {
    }

    public static int encode(float value) {
        return Math.round(32768.0F + value * 10.0F);
    }

    public static float decode(int raw) {
        return (raw - 32768) / 10.0F;
    }
}
