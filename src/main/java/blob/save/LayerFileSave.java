package blob.save;

import blob.json.JsonObject;
import blob.mixer.ChannelSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The content of the layer file. */
public final class LayerFileSave {
    public List<LayerSave> layers = new ArrayList<>();
    public List<ChannelSave> channels = new ArrayList<>();
    public HashMap<String, String> deviceState = new HashMap<>();

    public JsonObject toJson() {
        return JsonObject.of(this);
    }

    /** Drops saved slots whose channel the console no longer has; true when any was dropped. */
    public boolean validate(ChannelSet<?> project) {
        boolean invalid = false;
        for (LayerSave layer : layers) {
            invalid |= layer.slots.removeIf(slot -> slot.ref != null && ChannelRef.find(project.routing.inputs, slot.ref.id) == null);
        }
        return invalid;
    }
}
