/*
 * Sets parameters of the Dyn8Processor in the first DynFX slot of a dlive console and checks the
 * raw values the console stores under Rack/DynFX/1/n. It then sends a raw trim back to the
 * processor, and sets a sidechain source that lands in the Address/12288 block.
 */
package blob.modules;

import blob.Harness;
import blob.channel2.Dyn8Processor;
import blob.channel2.EffectRack;
import blob.connection.ConsoleLink;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The dLive rack's first DynFX slot holds a Dyn8 whose values are the slot's raw console values. */
class Dyn8Test {
    @TempDir
    File dir;

    @Test
    void theDyn8ValuesAreTheSlotsRawConsoleValues() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            Dyn8Processor dyn8 = (Dyn8Processor) rack.getBank(2).get(0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // trim: 32768 + dB * 10; thresholds in half dB; crossovers in Hz
                dyn8.trimParam.set(6.0F, this);
                // 6 dB becomes 32768 + 6*10 = 32828.
                assertEquals(32828.0F, consoleValue(other, "Rack/DynFX/1/0", 32828.0F));
                Dyn8Processor.BandSettings band = dyn8.dynamicsSection.bands[0];
                band.thresholdParam.set(-20.0F, this);
                // -20 dB arrives as 32768 - 400 = 32368.
                assertEquals(32368.0F, consoleValue(other, "Rack/DynFX/1/1", 32368.0F));
                band.sidechainParam.set(1000.0F, this);
                assertEquals(1000.0F, consoleValue(other, "Rack/DynFX/1/17", 1000.0F));
                // The fourth band returns null for its sidechain parameter, unlike band 1, whose
                // crossover is parameter 17.
                assertNull(dyn8.dynamicsSection.bands[3].getSidechainParam());
                dyn8.dynamicsSection.timeParam.set(3, this);
                assertEquals(3.0F, consoleValue(other, "Rack/DynFX/1/21", 3.0F));
                // Time setting 3 is stored as 3.0 at parameter 21 and makes the section report
                // scaled times.
                assertTrue(dyn8.dynamicsSection.isTimeScaled());

                // EQ band 3: gain on steps 0..108 for -16..16 dB
                Dyn8Processor.BandSection eq = (Dyn8Processor.BandSection) dyn8.eqSection.bands[2];
                eq.gainParam.set(6.0F, this);
                // 108 steps over 32 dB are 3.375 steps per dB, so 6 dB is (6+16)*3.375 = 74.25,
                // which the console holds as 74.
                assertEquals(74.0F, consoleValue(other, "Rack/DynFX/1/41", 74.0F));
                eq.modeParam.set(1, this);
                assertEquals(1.0F, consoleValue(other, "Rack/DynFX/1/49", 1.0F));
                dyn8.enabledParam.set(true, this);
                assertEquals(1.0F, consoleValue(other, "Rack/DynFX/1/59", 1.0F));

                // 32718 = 32768 - 50, which the processor must read back as -5 dB.
                other.sendSet("Rack/DynFX/1/0", 32718.0F);
                harness.until(() -> dyn8.trimParam.get() == -5.0F);
                dyn8.filterSection.getSelectedSource().set(3, this);
                // Starts empty so the loop keeps polling until the block has at least 10 bytes and
                // byte 9 is 3. getOrDefault keeps the last block read when the key is absent.
                byte[] route = new byte[0];
                for (int i = 0; i < 100 && (route.length < 10 || route[9] != 3); ++i, Thread.sleep(20)) {
                    route = (byte[]) Harness.kept(other, "Address/12288", 1).getOrDefault("Address/12288", route);
                }
                assertEquals(3, route[9]);
            }
        }
    }
}
