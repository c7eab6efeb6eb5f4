package blob.config;

/** A value that each output of a routing block has: its source, or its name. */
public final class Param {
    public final String key;

    private Param(String key) {
        this.key = key;
    }

    public static final class Target {
        public static final Param source = new Param("src");
    }

    public static final class Label {
        public static final Param name = new Param("name");
    }
}
