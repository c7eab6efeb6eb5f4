/*
 * Taps or drags on a fixture picker, then answers its "Change routing?" dialog. Checks the
 * dialog's rows and checks that only Yes changes the ports.
 */
package blob.routing;

import blob.dialog.MessageDialog;
import blob.picker.PickerView;
import blob.timeline.ConfigurablePort;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Picking a source asks "Change routing?" and routes on Yes; a drag routes a batch through the scheduler. */
class RoutePickerTest extends PickerFixture {

    @Test
    void pickAsksWithCurrentAndNewSourceAndRoutesOnYes() throws Exception {
        ConfigurablePort out = outs.items.get(0);
        // Start 0 with the port's end 1 is Local port 0, shown as "Current Local 1".
        out.getStart().set(0, null);
        PickerView<Pair<Track<Port>, Port>> view = view(new RouteSelector(out), 1);
        drag(view, cell(0, 2), cell(0, 2));
        MessageDialog ask = question();
        assertEquals("Change routing?", ask.getTitle());
        assertEquals(List.of("Current Local 1 > Out 1", "New Local 3 > Out 1"), rows(ask));
        // No keeps start 0, and the highlight stays on the current route.
        ask.button(MessageDialog.NEGATIVE).click();
        assertEquals(0, out.getStart().getValue());
        assertEquals(List.of("Local:0"), highlights(view));

        drag(view, cell(0, 2), cell(0, 2));
        question().button(MessageDialog.POSITIVE).click();
        // Yes sets start 2 on track end 1 and closes the dialog.
        assertEquals(2, out.getStart().getValue());
        assertEquals(1, out.getEnd().getValue());
        assertEquals(List.of("Local:2"), highlights(view));
        assertTrue(ui.dialogs().isEmpty());
    }

    @Test
    void dragRoutesTheSourcesToSuccessiveDestinationsThroughTheScheduler() throws Exception {
        PickerView<Pair<Track<Port>, Port>> view = view(new RouteSelector(outs.items.get(0)), 3);
        // Three destinations and a drag from index 3 back to 0: Local 4 goes to Out 1, Local 3 to
        // Out 2 and Local 2 to Out 3, and the dialog shows only the first and the last of these.
        drag(view, cell(0, 3), cell(0, 0));
        assertEquals(List.of("Start Local 4 > Out 1", "End Local 2 > Out 3"), rows(question()));
        question().button(MessageDialog.NEGATIVE).click();
        assertEquals(9, outs.items.get(0).getStart().getValue());

        drag(view, cell(0, 3), cell(0, 0));
        question().button(MessageDialog.POSITIVE).click();
        for (int i = 0; i < 3; i++) {
            // Out i takes start 3 - i, that is 3, 2 and 1. Out 4 was not a target and keeps 9.
            assertEquals(3 - i, outs.items.get(i).getStart().getValue());
        }
        assertEquals(9, outs.items.get(3).getStart().getValue());
    }
}
