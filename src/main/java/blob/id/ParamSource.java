package blob.id;

/** Console addresses under a base. */
public final class ParamSource {
    private final String base;

    public ParamSource(String base) {
        this.base = base;
    }

    public String resolve(int id) {
        return this.base + "/" + id;
    }
}
