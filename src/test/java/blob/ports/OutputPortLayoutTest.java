/*
 * Connects to a console process in yamaha mode and checks the output port layout that OutputsPage
 * builds. Three output tracks are checked, along with the input groups offered to output 0 and its
 * bus tap groups, by name and size. It then checks one hardware output in each direction through a
 * second ConsoleLink.
 */
package blob.ports;

import blob.Harness;
import blob.connection.ConsoleLink;
import blob.outputs.OutputsPage;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The MADI/EXP output patch of a Yamaha-like console, against the stand-in. */
class OutputPortLayoutTest {
    @TempDir
    File dir;

    @Test
    void theOutputsPickBusTapsAsConsoleValuesAndTheInputsAreListedByConnector() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            // The layout is built from the connected console's state, so it needs the session made
            // above.
            PortLayout layout = OutputsPage.layout(view.console);
            GroupList<ConfigurablePort> outputs = layout.getTracks();
            assertEquals(List.of("Out 16", "Madi 16", "EXP 16"), summary(outputs));
            assertEquals(List.of("Analog 32", "AES 4", "MADI 16", "Expansion 16"), summary(layout.groupsFor(0)));
            GroupList<Port> taps = layout.getGroupsAt(0);
            // Groups may be empty, as Grp and FxS are here, and they still appear in the list.
            assertEquals(List.of("None 1", "Main 1", "Mix 8", "Mtx 4", "Grp 0", "FxS 0", "HP 4"), summary(taps));
            // Item 3 of the HP group is labelled "HP 2R", so the taps alternate left and right
            // within each headphone pair.
            assertEquals("HP 2R", taps.getGroup(6).items.get(3).getLabel());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Index 2 of out.hw must land on item 2 of the first output track.
                other.sendSet("out.hw.2", 3);
                harness.until(() -> outputs.getGroup(0).items.get(2).getStart().getValue() == 3);
                // Item 3 of the Madi track maps to the console key out.madi.3.
                outputs.getGroup(1).items.get(3).getStart().set(5, this);
                assertEquals(5, consoleValue(other, "out.madi.3", 5));
            }
        }
    }

    /**
     * Renders each track as its name and item count, for example "Mix 8", so a whole group list
     * compares as one list of strings.
     */
    private static List<String> summary(GroupList<? extends Port> groups) {
        List<String> names = new ArrayList<>();
        for (Track<? extends Port> track : groups) {
            names.add(track.name + " " + track.items.size());
        }
        return names;
    }
}
