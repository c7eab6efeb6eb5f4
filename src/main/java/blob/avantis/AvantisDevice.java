/*
 * Describes one mixer type to the host: fixed identity values (key, plugin id, version, slot
 * count), a single model option, the mix bus list, and factories for the remote link, the
 * configuration feature and four strip definitions. createLink also stores the new link on host,
 * so code that reads host.link later gets the connection made here. buildMixOptions numbers the
 * mono buses first and the stereo buses after them on one continuous value range.
 */
package blob.avantis;

import blob.avantisconfig.AvantisConfigurator;
import blob.avantislink.AvantisRemote;
import blob.comms.Connection;
import blob.connect.ConnectOptions;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.feature.Feature;
import blob.options.LabeledValue;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.remote.RemoteLink;
import blob.stripdef.StripDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Avantis mixer device definition.
 */
public final class AvantisDevice extends DeviceType {

    public AvantisDevice() {
        super("Avantis");
    }

    @Override
    public final int getSlotCount() {
        return 10;
    }

    @Override
    public final String getPluginId() {
        return "ah_avantis";
    }

    @Override
    public final int getVersion() {
        return 1;
    }

    @Override
    public final RemoteLink createLink(Connection connection,
                                            ConnectOptions options) {
        // The assignment's value is returned, so the caller and host.link hold the same
        // AvantisRemote, and each call replaces the link from the previous call.
        return host.link = new AvantisRemote(connection);
    }

    @Override
    public final PortAddress parseFirmware(String portId) {
        return PortAddresses.parse(portId, 2, 10);
    }

    @Override
    public final List<ModelOption> getOptions() {
        return Collections.singletonList(new ModelOption("Avantis", 0));
    }

    @Override
    public final LabeledValue<String>[] getMixOptions() {
        return buildMixOptions(56, 28);
    }

    /**
     * Builds mix destination options.
     * Creates mono mix options (1-N) followed by stereo mix options (N+1 to N+M).
     *
     * @param monoMixCount   Number of mono mix buses
     * @param stereoMixCount Number of stereo mix buses
     */
    public static LabeledValue<String>[] buildMixOptions(int monoMixCount, int stereoMixCount) {
        List<LabeledValue> options = new ArrayList<LabeledValue>();

        for (int i = 1; i <= monoMixCount; i++) {
            options.add(LabeledValue.of("Mix " + i, i - 1));
        }

        // Stereo values continue where the mono ones stop: with 56 mono and 28 stereo, "Mix 56" is
        // 55, "Stereo Mix 1" is 56 and "Stereo Mix 28" is 83. A count of zero just leaves out that
        // block, and both zero gives an empty array.
        for (int i = 1; i <= stereoMixCount; i++) {
            options.add(LabeledValue.of("Stereo Mix " + i, monoMixCount + i - 1));
        }

        return (LabeledValue<String>[]) options.toArray(new LabeledValue[0]);
    }

    @Override
    public final Feature createFeature() {
        return new AvantisConfigurator();
    }

    @Override
    public final String getKey() {
        return "avantis";
    }

    @Override
    public final StripDefinition[] createVariants(int index) {
        // Each call builds four new strips that share the same host and index. Each later class
        // extends the one before it, so D carries every flag that B and C set.
        return new StripDefinition[]{
                new AvantisStripA(host, index),
                new AvantisStripB(host, index),
                new AvantisStripC(host, index),
                new AvantisStripD(host, index)
        };
    }
}
