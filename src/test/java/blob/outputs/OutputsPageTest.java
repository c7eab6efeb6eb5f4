/*
 * Opens the Output ports page of a yamaha-model console and checks its three panels. The XLR and
 * Card selector groups are built from the same source list, and the Main group offers Out, Madi
 * and EXP. Values sent from a second connection under out.hw.n and out.exp.n move the picked
 * source, and a tap on a selector writes out.hw.0.
 */
package blob.outputs;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.frames.TitledFrame;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.rows.PortRow;
import blob.selector.SelectorGroup;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The XLR, Card and Main output panels of a Yamaha-like console follow its output patch, against the stand-in. */
class OutputsPageTest {
    @TempDir
    File dir;

    @Test
    void theXlrAndCardSelectorsShowTheSourcesThatTheConsolePicks() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Output ports")).findFirst().orElseThrow());
            List<?> panels = ((Panel) harness.ui.content).children();
            // The XLR and Card selectors are wrapped in a TitledFrame in panels 0 and 1. Main's
            // group is the first child of panel 2, with no frame.
            SelectorGroup xlr = (SelectorGroup) ((TitledFrame<?>) ((Panel) panels.get(0)).children().get(0)).content;
            SelectorGroup card = (SelectorGroup) ((TitledFrame<?>) ((Panel) panels.get(1)).children().get(0)).content;
            SelectorGroup main = (SelectorGroup) ((Panel) panels.get(2)).children().get(0);
            // Group 0 offers 18 sources and group 1 offers 17.
            assertEquals(18, xlr.groups[0].items.size());
            assertEquals(17, xlr.groups[1].items.size());
            assertEquals(xlr.groups[0].items, card.groups[0].items);
            assertEquals(List.of("Out", "Madi", "EXP"), main.groups[0].items);
            assertEquals("Out", main.groups[0].picked.getText());
            assertEquals("Main 1", ((PortRow) main.groups[1].children().get(2)).getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // The value is an index into the group's items, so 2 picks the entry labelled Mix
                // 1.
                other.sendSet("out.hw.0", 2);
                harness.until(() -> xlr.groups[0].picked.getText().equals("Mix 1"));
                other.sendSet("out.exp.3", 4);
                // Card group 3 follows out.exp.3. Its expected label is looked up in XLR's list,
                // since both groups share the same items.
                harness.until(() -> card.groups[3].picked.getText().equals(xlr.groups[0].items.get(4)));
                // After a tap at the group's corner, the console holds 3, one past the 2 set
                // remotely above.
                xlr.groups[0].touchDown(xlr.groups[0].x + 1, xlr.groups[0].y + 1, 0);
                xlr.groups[0].touchUp(xlr.groups[0].x + 1, xlr.groups[0].y + 1, 0);
                assertEquals(3, blob.meter.MeterPageTest.consoleValue(other, "out.hw.0", 3));
            }
        }
    }
}
