/*
 * Checks the Qu entry in the MixerDefinition registry: its model names, how firmware strings are
 * parsed and ranked as supported, too old or too new, and the channel variants it creates. A
 * second test connects a session to a qu5 console process and expects a QuMixer model.
 */
package blob.qudevice;

import blob.Harness;
import blob.mixer.MixerDefinition;
import blob.mixertype.MixerType;
import blob.ports.PortAddresses;
import blob.qumixer.QuMixer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu family: listed with its models, its firmware read, and a profile connecting to the stand-in. */
class QuDeviceTest {
    @TempDir
    File dir;

    @Test
    void listedWithItsModelsAndFirmware() {
        MixerDefinition qu = MixerDefinition.registry().findByKey("qu5");
        assertEquals(List.of("Qu-5", "Qu-6", "Qu-7"), qu.getVariants().stream().map(m -> m.name).toList());
        // The leading V is accepted, and major and minor come back as a PortAddresses pair.
        assertEquals(PortAddresses.of(1, 1), qu.device.parseFirmware("V1.1"));
        assertEquals(MixerType.FIRMWARE_SUPPORTED, qu.firmwareSupport("1.1"));
        assertEquals(MixerType.FIRMWARE_TOO_OLD, qu.firmwareSupport("1.0"));
        // "1.10" ranks as newer than the supported "1.1", so firmware compares part by part as
        // numbers rather than as text or decimals.
        assertEquals(MixerType.FIRMWARE_TOO_NEW, qu.firmwareSupport("1.10"));
        assertInstanceOf(QuChannel.class, qu.device.createVariants(2)[0]);
        // createVariants(2) gives a single QuChannel.
        assertEquals(1, qu.device.createVariants(2).length);
    }

    @Test
    void aProfileConnects() throws Exception {
        try (Harness harness = new Harness(dir)) {
            harness.connectTo("qu5", harness.console("--model", "qu5", "--firmware", "1.1"));
            assertInstanceOf(QuMixer.class, harness.session.model);
        }
    }
}
