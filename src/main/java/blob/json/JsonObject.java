/*
 * Wraps a libGDX JsonValue node that is shared, not copied: getObject wraps a node of this tree
 * and put grafts another object's node into it, so changes through either wrapper show in both. of
 * turns any object into text with libGDX's Json serializer and parses that text back into a tree.
 */
package blob.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

/** A JSON object (libGDX's JsonValue); empty when made with no content. */
public final class JsonObject {
    public final JsonValue value;

    public JsonObject() {
        this(new JsonValue(JsonValue.ValueType.object));
    }

    JsonObject(JsonValue value) {
        this.value = value;
    }

    static Json json() {
        Json json = new Json(JsonWriter.OutputType.json);
        // With prototypes off, every field is written, even fields equal to their default values.
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);
        return json;
    }

    /** The fields of the object as JSON. */
    public static JsonObject of(Object object) {
        try {
            return new JsonObject(new JsonReader().parse(json().toJson(object)));
        } catch (RuntimeException e) {
            throw new JsonException(e);
        }
    }

    /** The object under the key, or null. */
    public JsonObject getObject(String key) {
        JsonValue child = value.get(key);
        return child == null || !child.isObject() ? null : new JsonObject(child);
    }

    public void put(String key, JsonObject object) {
        // The old child is removed first because addChild alone would append a second child under
        // the same name.
        value.remove(key);
        value.addChild(key, object.value);
    }

    @Override
    public String toString() {
        return value.toJson(JsonWriter.OutputType.json);
    }
}
