package blob.effects;

/** A strip's EQ: parametric, or graphic (type 5). */
public final class Equalizer extends EqCurve {
    private final int type;

    public Equalizer(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
