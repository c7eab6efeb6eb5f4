package blob.json;

/** Fills an object's fields from JSON. */
public final class JsonBinder {
    public static void bind(Object target, JsonObject json, boolean strict) {
        try {
            JsonObject.json().readFields(target, json.value);
        } catch (RuntimeException e) {
            throw new JsonException(e);
        }
    }
}
