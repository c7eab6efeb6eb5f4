package blob.data;

import blob.param.Parameter;

/** A console parameter that holds a name or other label under its key. */
public final class NamedValue<T> extends Parameter<T> {

    @SuppressWarnings("unchecked")
    public NamedValue(String key, T value) {
        // The value's runtime class becomes the type, so the value must be non-null.
        super(key, (Class<T>) value.getClass(), value);
    }

    public String getText() {
        // String.valueOf renders a null value as "null".
        return String.valueOf(this.getValue());
    }
}
