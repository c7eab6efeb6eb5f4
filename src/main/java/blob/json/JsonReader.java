/*
 * Sets an object's fields by reflection from a JsonValue tree. Fields come from JsonWriter.fields
 * and names from JsonWriter.key, so reading matches writing. value converts each node by the
 * field's declared type: ints, floats, booleans and strings directly, arrays element by element,
 * and any other type by building it with its no-argument constructor and filling it recursively.
 * Any reflection or conversion failure surfaces as a JsonException.
 */
package blob.json;

import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Fills an object's fields from JSON, each from its @JsonKey name; strict fails on a missing key. */
public final class JsonReader {
    private JsonReader() {
    }

    public static void read(Object target, JsonObject json, boolean strict) {
        try {
            fill(target, json.value, strict);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new JsonException(e);
        }
    }

    private static void fill(Object target, JsonValue json, boolean strict) throws ReflectiveOperationException {
        for (Field field : JsonWriter.fields(target.getClass())) {
            JsonValue child = json.get(JsonWriter.key(field));
            if (child == null) {
                if (strict) {
                    throw new IllegalArgumentException("Missing " + JsonWriter.key(field));
                }
                // In non-strict mode a missing key leaves the field's current value, so values set
                // by the constructor survive.
                continue;
            }
            field.set(target, value(child, field.getType(), strict));
        }
    }

    private static Object value(JsonValue json, Class<?> type, boolean strict) throws ReflectiveOperationException {
        if (json.isNull()) {
            // A JSON null gives null; for a primitive field, field.set then throws, and read wraps
            // that as a JsonException.
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return json.asInt();
        }
        if (type == float.class || type == Float.class) {
            return json.asFloat();
        }
        if (type == boolean.class || type == Boolean.class) {
            return json.asBoolean();
        }
        if (type == String.class) {
            return json.asString();
        }
        if (type.isArray()) {
            // json.size is the child count, so the array is sized exactly and filled in order; for
            // example, [1,2,3] for an int[] field gives a three-element int[].
            Object array = Array.newInstance(type.getComponentType(), json.size);
            int i = 0;
            for (JsonValue item = json.child; item != null; item = item.next) {
                Array.set(array, i++, value(item, type.getComponentType(), strict));
            }
            return array;
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        // Nested objects are filled with the same strict flag as the outer one.
        fill(object, json, strict);
        return object;
    }
}
