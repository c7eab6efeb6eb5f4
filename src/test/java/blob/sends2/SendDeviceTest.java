/*
 * Builds a stereo-linked send by hand and checks that SendDevice combines it with the partner's
 * send once a target is set. `send` makes a float parameter at a console path, registers it on the
 * bus and makes it a Device's first value. Strip 0 gets slot 100, the stereo flag and a
 * StripDevices entry. A Bus that pairs strips[1] with its own send goes first in `console.buses`.
 * Setting the shown device's first value must then write both console paths.
 */
package blob.sends2;

import blob.Harness;
import blob.bus.Bus;
import blob.bus.StripDevices;
import blob.connection.ConsoleLink;
import blob.console.Console;
import blob.mixer.Device;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.timeline.Source;
import blob.values.Values;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** A send of a stereo-linked strip also drives its partner's send on the next route. */
class SendDeviceTest {
    @TempDir
    File dir;

    private static Device send(Console console, String path) {
        Parameter<Float> level = console.parameters.createFloat(path, 0.0F);
        console.getBus().register(level);
        Device device = new Device();
        device.setFirst(level);
        return device;
    }

    @Test
    @SuppressWarnings("unchecked")
    void linkedSendDrivesThePartner() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            Console console = harness.connectTo("yamaha", port).console;
            console.strips[0].meta.slot = 100;
            console.strips[0].meta.stereo = true;
            console.stripDevices.add(new StripDevices(100, List.of(send(console, "Ch/1/Mix/2"))));
            Bus partner = new Bus(console.strips[1], 1, send(console, "Ch/2/Mix/2"));
            console.buses.add(0, partner);
            SendDevice device = new SendDevice(console, new Source.BaseSource<>(Values.of(100), "Ch 1"));
            Device[] shown = new Device[1];
            // The listener keeps the last device shown. Before setTarget it must not be a
            // CombinedDevice, and after setTarget it must be one.
            device.addListener(d -> shown[0] = d);
            assertFalse(shown[0] instanceof CombinedDevice);
            device.setTarget(Values.of(100), Values.of(0));
            assertTrue(shown[0] instanceof CombinedDevice);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                ((ObservableValue<Object>) shown[0].first).set(-5.0F, this);
                assertEquals(-5.0F, consoleValue(other, "Ch/1/Mix/2", -5.0F));
                assertEquals(-5.0F, consoleValue(other, "Ch/2/Mix/2", -5.0F));
            }
        }
    }
}
