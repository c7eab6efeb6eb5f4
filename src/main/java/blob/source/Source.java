package blob.source;

/** A source a layer can follow: a strip, or a named one. */
public interface Source {
    default boolean isStrip() {
        return false;
    }

    /** A source that is only a name. */
    final class Named implements Source {
        public final String name;

        public Named(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
