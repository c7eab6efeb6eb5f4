package blob.data;

/** The type of a console value on the wire. */
public enum DataType {
    INTEGER(Integer.class);

    private final Class<?> type;

    DataType(Class<?> type) {
        this.type = type;
    }

    /**
     * Unchecked: the caller picks T, and a T that does not match fails only when the value is
     * used.
     */
    @SuppressWarnings("unchecked")
    public <T> Class<T> type() {
        return (Class<T>) this.type;
    }
}
