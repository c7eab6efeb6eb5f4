/*
 * Checks the Qu FX rack reached through the mixer's routingBank. The test picks a module by its
 * selector, sets the global delay and sets slot routings, and checks their effect on the first
 * strip's insert. A second ConsoleLink then reads what the console kept. Finally the console sends
 * a meter level and a source route, and the test waits for the slots to follow.
 */
package blob.qufx;

import blob.Harness;
import blob.config.AppConstant;
import blob.connection.ConsoleLink;
import blob.quprotocol.QuAddressMap;
import blob.qumixer.QuMixer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/** The Qu FX rack: six slots, each with its module, source and routing through the multiplexer. */
class FxRackTest {
    @TempDir
    File dir;

    @Test
    void slotsTakeModulesSourcesAndRoutes() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            harness.connectTo("qu5", port);
            QuMixer mixer = (QuMixer) harness.session.model;
            // The cast to RoutingBank ties this test to the Qu bank type.
            RoutingBank bank = (RoutingBank) mixer.routingBank;
            assertEquals(6, bank.modules.length);
            RoutingBlock slot = bank.modules[0];
            assertEquals("No Effect", slot.module.getName());
            // Each slot offers 16 modules, while only the first is installed at connect time.
            assertEquals(16, slot.getModules().length);
            // FX sends feed the first four slots only
            assertEquals(4, slot.getSourceOptions().length);
            // Slot 5 offers one source option fewer than slot 0, which has four.
            assertEquals(3, bank.modules[5].getSourceOptions().length);
            assertSame(mixer.strips[mixer.layout.fxReturnType.start].sendsOut, slot.returns[0]);
            // Setting the selector to 14 replaces slot.module at once, which the cast to RoutePort
            // just below depends on.
            slot.selector.set(14, this);
            RoutePort deEsser = (RoutePort) slot.module;
            bank.globalDelay.set(500.0f, this);
            slot.setRouting(3, 16);
            bank.modules[1].setRouting(0, 0);
            bank.modules[2].setRouting(0, 5);
            // After these routings, the first strip's first insert selection is expected at end 20
            // and start 4.
            assertEquals(20, mixer.strips[0].getInserts()[0].selection.getEnd().getValue());
            assertEquals(4, mixer.strips[0].getInserts()[0].selection.getStart().getValue());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                assertEquals(14, blob.meter.MeterPageTest.consoleValue(other, "FX/0/Type", 14));
                assertEquals(500.0f, blob.meter.MeterPageTest.consoleValue(other, QuAddressMap.globalAddress(), 500.0f));
                var kept = Harness.kept(other, "DSP/", 2);
                assertTrue(kept.containsKey(AppConstant.outputPath() + "/3/0/0"), kept.toString());
                // Routing (0, 0) on slot 1 is sent as a Clear message, not as an output route.
                assertTrue(kept.containsKey(AppConstant.clearPath() + "/1/0/0"), kept.toString());
                // the De-Esser's gain curve meter, and a source the console reports: mix 4 feeds slot 2
                other.sendSet("FX/0/P0/meter/0", -9.0f);
                harness.until(() -> deEsser.gainCurve.getLevel() == -9.0f);
                other.sendSet(AppConstant.sourcePath() + "/3/10/" + (22 << 8 | 4), "dsp");
                RoutingBlock third = bank.modules[2];
                // Start 3 and end 10 land in sourceChannel and sourceType of the third slot.
                harness.until(() -> third.sourceType.getValue() == 10 && third.sourceChannel.getValue() == 3);
                assertEquals(16, third.getCountParam().getValue());
            }
            // Group 19 of the second slot's parameters holds a single item, whose portId is 108 +
            // 2.
            assertEquals(Arrays.asList(108 + 2), bank.modules[1].getParams(19).findGroup(19).items.stream().map(p -> p.portId).toList());
        }
    }
}
