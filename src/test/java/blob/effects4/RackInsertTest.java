/*
 * Two tests drive a WING session through the harness's console process and a second client link:
 * each test opens a mixer page, then checks that changes made on the console reach the client
 * objects and page, and that client calls reach the console. The first test moves one FX rack
 * module between the inserts of input strips 1 and 2. The second test follows a gate's sidechain
 * source, filter and levels in both directions.
 */
package blob.effects4;

import blob.Harness;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.field.ChoiceField;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.TimelineSource;
import blob.values.Values;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The inserts of a WING console's input strips take modules of its FX rack, against the stand-in. */
class RackInsertTest {
    @TempDir
    File dir;

    @Test
    void anInsertTakesARackModuleThatAnotherInsertGivesUp() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "wing");
            SessionView view = harness.connectTo("wing", port);
            // Opening the "FX Inserts" page first puts its panel in harness.ui.content, which the
            // final check on child 5 reads.
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Inserts")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            List<ChannelStrip> inputs = view.console.stripsOf(view.console.layout.channels);
            // Insert 0 of the first two input strips, both cast to RackInsert.
            RackInsert first = (RackInsert) inputs.get(0).getInserts()[0];
            RackInsert second = (RackInsert) inputs.get(1).getInserts()[0];

            // Group 1 of the options holds 24 rack ports.
            GroupList<Port> options = first.buildOptions();
            assertEquals(2, options.groupCount());
            assertEquals(24, options.getGroup(1).items.size());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Setting group then port on the other link assigns rack port 3 to channel 1's
                // insert, which the client shows as FX slot index 2.
                other.sendSet("Ch/1/FxIns/Group", 1);
                other.sendSet("Ch/1/FxIns/Port", 3);
                harness.until(() -> first.getFxSlot() != null && first.getFxSlot().first.getIndex() == 2);

                // A route to port 3 in group 1 collides with the insert just assigned on channel
                // 1, while port 4 collides with nothing.
                List<InsertEffect.InsertRef> conflicts = second.findRouteConflicts(new TimelineSource(Values.of(3), Values.of(1), ""), view.console);
                assertEquals(1, conflicts.size());
                assertSame(first, conflicts.get(0).insert);
                assertTrue(second.findRouteConflicts(new TimelineSource(Values.of(4), Values.of(1), ""), view.console).isEmpty());

                // Choosing port 3 for the second insert takes the module away from the first
                // insert. The console then holds port 0 on channel 1 and port 3 on channel 2, and
                // the page shows "Rack 3".
                second.choose(3);
                harness.until(() -> first.getFxSlot() == null);
                assertEquals(2, second.getFxSlot().first.getIndex());
                assertEquals(0, consoleValue(other, "Ch/1/FxIns/Port", 0));
                assertEquals(3, consoleValue(other, "Ch/2/FxIns/Port", 3));
                assertEquals("Rack 3", ((ChoiceField) page.children().get(5)).getText());
            }
        }
    }

    @Test
    void aGateKeysFromItsSidechainSourceThroughItsFilter() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "wing");
            SessionView view = harness.connectTo("wing", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Gates")).findFirst().orElseThrow());
            // The gate of the first StripGates component in the console's components.
            GateEffect gate = ((StripGates) view.console.components.stream().filter(StripGates.class::isInstance).findFirst().orElseThrow()).gates.get(0);
            SidechainEffect sidechain = (SidechainEffect) gate.getSidechainFilter();
            // Item 2 of the sidechain's converter is labelled "Ch 3", so source value 2 reads as
            // "Ch 3".
            assertEquals("Ch 3", sidechain.getConverter().items[2].label);
            assertEquals(List.of(gate.threshold, gate.range), gate.getLevelParameters());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Source, key switch and key frequency are set on the console, and the wait lasts
                // until all three have arrived on the sidechain.
                other.sendSet("Ch/1/Gate/Src", 2);
                other.sendSet("Ch/1/Gate/Key/On", 1);
                other.sendSet("Ch/1/Gate/Key/Freq", 250.0F);
                harness.until(() -> sidechain.getSource().get() == 2 && sidechain.getActive().get()
                        && sidechain.getActiveFilters()[0].getFrequency().get() == 250.0F);
                assertEquals("Ch 3", ((ChoiceField) ((Panel) ((Panel) harness.ui.content).children().get(0)).children().get(3)).getText());
                // Parameter 1 of the active filter has an upper bound of 20000 Hz.
                assertEquals(20000.0F, sidechain.getUpperBound(null, sidechain.getActiveFilters()[0], 1), 0.1F);
                // Client-side writes to the filter frequency and the threshold must reach the
                // console keys.
                sidechain.setParameter(sidechain.getActiveFilters()[0], 1, 1000.0F);
                assertEquals(1000.0F, consoleValue(other, "Ch/1/Gate/Key/Freq", 1000.0F));
                gate.threshold.set(-40.0F, this);
                assertEquals(-40.0F, consoleValue(other, "Ch/1/Gate/Thr", -40.0F));
            }
        }
    }
}
