package blob.avantis;

import blob.avantisconfig.AvantisConfigurator;
import blob.avantislink.AvantisRemote;
import blob.choice.LabeledOption;
import blob.configurator.Configurator;
import blob.connect.ConnectOptions;
import blob.device.DeviceDefinition;
import blob.device.DeviceVariant;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.remote.RemoteLink;
import blob.session.Session;
import blob.stripdef.StripDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Avantis mixer device definition.
 */
public final class AvantisDevice extends DeviceDefinition {

    public AvantisDevice() {
        super("Avantis");
    }

    @Override
    public final int getChannelCount() {
        return 10;
    }

    @Override
    public final String getIdentifier() {
        return "ah_avantis";
    }

    @Override
    public final int getRevision() {
        return 1;
    }

    @Override
    public final RemoteLink createProcessor(Session context,
                                            ConnectOptions options) {
        return new AvantisRemote(context);
    }

    @Override
    public final PortAddress getPort(String portId) {
        return PortAddresses.parse(portId, 2, 10);
    }

    @Override
    public final List<DeviceVariant> getInputs() {
        return Collections.singletonList(new DeviceVariant("Avantis", 0));
    }

    @Override
    public final LabeledOption<String>[] getMixOptions() {
        return buildMixOptions(56, 28);
    }

    /**
     * Builds mix destination options.
     * Creates mono mix options (1-N) followed by stereo mix options (N+1 to N+M).
     *
     * @param monoMixCount   Number of mono mix buses
     * @param stereoMixCount Number of stereo mix buses
     */
    public static LabeledOption<String>[] buildMixOptions(int monoMixCount, int stereoMixCount) {
        List<LabeledOption> options = new ArrayList<LabeledOption>();

        for (int i = 1; i <= monoMixCount; i++) {
            options.add(LabeledOption.of("Mix " + i, i - 1));
        }

        for (int i = 1; i <= stereoMixCount; i++) {
            options.add(LabeledOption.of("Stereo Mix " + i, monoMixCount + i));
        }

        return (LabeledOption<String>[]) options.toArray(new LabeledOption[0]);
    }

    @Override
    public final Configurator createConfigurator() {
        return new AvantisConfigurator();
    }

    @Override
    public final String getKey() {
        return "avantis";
    }

    @Override
    public final StripDefinition[] createChannels(int stripIndex) {
        return new StripDefinition[]{
                new AvantisStripA(host, stripIndex),
                new AvantisStripB(host, stripIndex),
                new AvantisStripC(host, stripIndex),
                new AvantisStripD(host, stripIndex)
        };
    }
}
