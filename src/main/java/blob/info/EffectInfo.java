package blob.info;

/** An effect rack of a desk: its type id and name. */
public final class EffectInfo {
    public final int id;
    private final String name;

    public EffectInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
