/*
 * Turns an object graph into a libGDX JsonValue tree by reflection. fields lists a class's
 * instance fields, including its superclasses' but not static, transient or synthetic ones. key
 * names each field by its @JsonKey or by the field name, and write recurses on each value.
 * JsonReader uses the same two helpers, so reading and writing agree on which fields exist and
 * what they are called.
 */
package blob.json;

import blob.meta.JsonKey;
import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Writes an object's fields as JSON, each under its @JsonKey name. */
public final class JsonWriter {
    private JsonWriter() {
    }

    public static JsonObject toJson(Object object, boolean strict) {
        // The strict flag is not used, so the output is the same either way.
        return new JsonObject(write(object));
    }

    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Walks up from the class itself, so subclass fields come before inherited ones, and
        // stopping at Object leaves out its fields.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers()) && !field.isSynthetic()) {
                    // Making fields accessible lets private fields be read here and set by
                    // JsonReader.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static String key(Field field) {
        JsonKey key = field.getAnnotation(JsonKey.class);
        return key == null ? field.getName() : key.name();
    }

    private static JsonValue write(Object object) {
        if (object == null) {
            return new JsonValue(JsonValue.ValueType.nullValue);
        }
        if (object instanceof Float || object instanceof Double) {
            return new JsonValue(((Number) object).doubleValue());
        }
        if (object instanceof Number) {
            // Any other Number, such as Integer, Long or Short, is written as a long, e.g. Integer
            // 3 as 3.
            return new JsonValue(((Number) object).longValue());
        }
        if (object instanceof Boolean) {
            return new JsonValue((Boolean) object);
        }
        if (object instanceof String) {
            return new JsonValue((String) object);
        }
        if (object instanceof JsonObject) {
            // An embedded JsonObject's node is used as is, not copied, so it becomes part of the
            // new tree.
            return ((JsonObject) object).value;
        }
        if (object.getClass().isArray()) {
            JsonValue array = new JsonValue(JsonValue.ValueType.array);
            for (int i = 0; i < Array.getLength(object); i++) {
                array.addChild(write(Array.get(object, i)));
            }
            return array;
        }
        JsonValue json = new JsonValue(JsonValue.ValueType.object);
        try {
            for (Field field : fields(object.getClass())) {
                json.addChild(key(field), write(field.get(object)));
            }
        } catch (IllegalAccessException e) {
            throw new JsonException(e);
        }
        return json;
    }
}
