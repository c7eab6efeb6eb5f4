/*
 * Starts a console process in SQ mode, connects a session, opens the Patch page and checks that
 * DSP route messages are mirrored both ways. A second ConsoleLink acts as another client: its
 * Route and Clear messages must reach the local group's items, a channel strip's source and an
 * effect rack slot. Start and end values set locally must come back from the console as Route or
 * Clear messages. Changes arriving from the console are awaited with harness.until rather than
 * asserted at once.
 */
package blob.patch;

import blob.Harness;
import blob.app.AppContext;
import blob.connection.ConsoleLink;
import blob.labels.TextLabel;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.rack.RackSlot;
import blob.timeline.ConfigurablePort;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The SQ patch model and the console's DSP route messages, both ways, against the stand-in. */
class PatchSyncTest {
    @TempDir
    File dir;

    @Test
    void routesFromTheConsoleSetThePatchAndLocalRoutesGoToTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Patch")).findFirst().orElseThrow());
            // The label is taken as the first child of the page content just opened, so this cast
            // depends on that page's child order.
            TextLabel localCount = (TextLabel) ((Panel) harness.ui.content).children().get(0);
            SignalSourceMultiplexer multiplexer = PatchPage.open(view);
            MixerModel model = multiplexer.mixerModel;
            AppContext app = (AppContext) multiplexer.channels;
            // Group 0x1A holds the local items; a message target of 0x1A00 | n addresses item n of
            // that group, as the checks on items 2, 3 and 4 show.
            Track<ConfigurablePort> local = model.getRoutes().findGroup(0x1A);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // The message reads Route/start/end/target: start 5 and end 3 on item 2, which
                // also makes the label count one routed item.
                other.sendSet("dsp", "Route/5/3/" + (0x1A00 | 2));
                harness.until(() -> local.getItem(2).getEnd().getValue() == 3 && local.getItem(2).getStart().getValue() == 5);
                harness.until(() -> localCount.getText().equals("Local: 1 routed"));
                other.sendSet("dsp", "Route/7/16/" + (0x1A00 | 4));
                // A console end of 16 is expected back as 15, and the start 7 with its top bit
                // set, so the model does not copy these values as they are.
                harness.until(() -> local.getItem(4).getEnd().getValue() == 15 && local.getItem(4).getStart().getValue() == (7 | 0x80000000));
                other.sendSet("dsp", "Clear/0/0/" + (0x1A00 | 2));
                harness.until(() -> local.getItem(2).getEnd().getValue() == 0);

                // A 0x2000 target reaches the second strip's first source slot, and a 0x2B00
                // target reaches effect rack slot 3, whose type and count take the start and end.
                Source channel = app.strips[1].config.slots[0].getSource();
                other.sendSet("dsp", "Route/9/1/" + (0x2000 | 1));
                harness.until(() -> channel.getEnd().getValue() == 1 && channel.getStart().getValue() == 9);
                RackSlot rack = app.effectRack.rackSlots.get(3);
                other.sendSet("dsp", "Route/4/6/" + (0x2B00 | 3));
                harness.until(() -> rack.count.getValue() == 6 && rack.type.getValue() == 4);

                // End is set before start, and the console is expected to receive one Route
                // message carrying both values for item 3.
                local.getItem(3).getEnd().set(2, this);
                local.getItem(3).getStart().set(4, this);
                assertEquals("Route/4/2/" + (0x1A00 | 3), consoleValue(other, "dsp", "Route/4/2/" + (0x1A00 | 3)));
                // Zeroing both end and start must yield a Clear message rather than a Route with
                // zeros.
                local.getItem(3).getEnd().set(0, this);
                local.getItem(3).getStart().set(0, this);
                assertEquals("Clear/0/0/" + (0x1A00 | 3), consoleValue(other, "dsp", "Clear/0/0/" + (0x1A00 | 3)));

                // routeSignal goes out on the ins key, not dsp, and the expected string is fixed
                // by the test.
                multiplexer.routeSignal(2, 7, 5);
                assertEquals("7/43/2/24/2", consoleValue(other, "ins", "7/43/2/24/2"));
            }
        }
    }
}
