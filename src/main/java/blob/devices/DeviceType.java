package blob.devices;

import blob.comms.Connection;
import blob.connect.ConnectOptions;
import blob.device.DeviceHost;
import blob.feature.Feature;
import blob.mixertype.MixerType;
import blob.options.LabeledValue;
import blob.ports.PortAddress;
import blob.remote.RemoteLink;
import blob.stripdef.StripDefinition;

import java.util.List;

/**
 * The definition of a console family: its models, firmware versions and the variants of its
 * console model, its protocol link and features.
 */
public abstract class DeviceType {
    /**
     * Public and final, so a family's name is fixed once it is constructed.
     */
    public final String name;
    public final DeviceHost host = new DeviceHost();

    protected DeviceType(String name) {
        this.name = name;
    }

    public abstract int getSlotCount();

    public abstract String getPluginId();

    public abstract int getVersion();

    public abstract RemoteLink createLink(Connection connection, ConnectOptions options);

    /** The firmware version in a console's firmware text. */
    public abstract PortAddress parseFirmware(String firmware);

    public abstract List<ModelOption> getOptions();

    public abstract LabeledValue<String>[] getMixOptions();

    public abstract Feature createFeature();

    public abstract String getKey();

    /** The variants of the console model for the model with this index. */
    public abstract StripDefinition[] createVariants(int index);

    /** Options numbered 1..count ("1", "2" ...) with the values 0..count-1. */
    @SuppressWarnings("unchecked")
    protected final LabeledValue<String>[] numberedOptions(int count) {
        // A count of 0 gives an empty array.
        LabeledValue<String>[] options = new LabeledValue[count];
        for (int i = 0; i < count; ++i) {
            options[i] = LabeledValue.of(Integer.toString(i + 1), i);
        }
        return options;
    }

    /** The variant that supports the firmware, or null. */
    public StripDefinition variantFor(int model, String firmware) {
        PortAddress version = this.parseFirmware(firmware);
        for (StripDefinition variant : this.createVariants(model)) {
            for (PortAddress supported : variant.getPorts()) {
                if (supported.equals(version)) {
                    return variant;
                }
            }
        }
        return null;
    }

    /** How the family takes the firmware: supported by a variant, older or newer than all, or in between. */
    public int firmwareSupport(String firmware) {
        PortAddress version = this.parseFirmware(firmware);
        if (version == null) {
            return MixerType.FIRMWARE_UNTESTED;
        }
        // Only the variants of model 0 decide support, whatever model is later chosen.
        if (this.variantFor(0, firmware) != null) {
            return MixerType.FIRMWARE_SUPPORTED;
        }
        boolean older = true;
        boolean newer = true;
        for (StripDefinition variant : this.createVariants(0)) {
            for (PortAddress supported : variant.getPorts()) {
                // A version counts as older only if it is below every supported port, and as newer
                // only if it is above every one. A version lying between two supported ports is
                // neither, so it ends as untested.
                older &= version.compareTo(supported) < 0;
                newer &= version.compareTo(supported) > 0;
            }
        }
        // Older is tested first. If model 0 has no variants or ports, both flags stay true and the
        // result is too old.
        return older ? MixerType.FIRMWARE_TOO_OLD : newer ? MixerType.FIRMWARE_TOO_NEW : MixerType.FIRMWARE_UNTESTED;
    }
}
