package blob.property;

/** The key of a property of a property node. */
public final class PropertyKey<T> {
    public final String name;

    private PropertyKey(String name) {
        this.name = name;
    }

    public static <T> PropertyKey<T> named(String name) {
        return new PropertyKey<>(name);
    }
}
