package blob.mixertype;

import blob.connections.MixerForm;
import blob.mixer.MixerDefinition;
import blob.ui.UiContext;

/**
 * A console family by number and key, as profiles and settings store it.
 */
public class MixerType {
    public static final int FIRMWARE_SUPPORTED = 0;
    public static final int FIRMWARE_UNTESTED = 1;
    public static final int FIRMWARE_TOO_NEW = 2;
    public static final int FIRMWARE_TOO_OLD = 3;
    private final int id;
    private final String key;
    private final String name;

    protected MixerType(int id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    /** The registered type with this number, or null. */
    public static MixerType byId(int id) {
        for (MixerDefinition definition : MixerDefinition.registry().all()) {
            if (definition.getId() == id) {
                return definition;
            }
        }
        return null;
    }

    public int getId() {
        return this.id;
    }

    public String getKey() {
        return this.key;
    }

    public String getName() {
        return this.name;
    }

    /** How this family takes a console's firmware; a family with no known versions takes every one. */
    public int firmwareSupport(String firmware) {
        return FIRMWARE_SUPPORTED;
    }

    public MixerForm createForm(UiContext context) {
        return new MixerForm(context);
    }
}
