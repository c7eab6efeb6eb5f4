package blob.json;

/** Fills an object's fields from JSON, each under its field name (as JsonObject.of writes them); strict fails on a missing key. */
public final class JsonBinder {
    public static void bind(Object target, JsonObject json, boolean strict) {
        try {
            if (strict) {
                // Every field is checked before any is read, so a strict bind that is missing a
                // key leaves the target unchanged.
                for (java.lang.reflect.Field field : JsonWriter.fields(target.getClass())) {
                    if (!json.value.has(field.getName())) {
                        throw new IllegalArgumentException("Missing " + field.getName());
                    }
                }
            }
            JsonObject.json().readFields(target, json.value);
        } catch (RuntimeException e) {
            // Any runtime failure, a missing key included, reaches the caller as a JsonException.
            throw new JsonException(e);
        }
    }
}
