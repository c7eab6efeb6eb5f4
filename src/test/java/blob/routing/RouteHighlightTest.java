/*
 * Checks which picker cells are drawn as selected or cued for a destination's current route,
 * reading them from the fixture's lit list after a draw. The route is set straight on the port, or
 * by a tap on a view whose confirmation is turned off.
 */
package blob.routing;

import blob.channel.ChannelStrip;
import blob.picker.PickerView;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The highlighted current route: in the destination's group, one cell for a merged group, spread over stereo and linked ports. */
class RouteHighlightTest extends PickerFixture {

    @Test
    void highlightFollowsTheDestinationInItsGroupAndMergedGroupsShowOneCell() {
        ConfigurablePort out = outs.items.get(0);
        // Start 0 with end 2 names port 0 of usb, the track with index 2, so USB:0 is lit; with
        // end 1 it is Local:0.
        out.getStart().set(0, null);
        out.getEnd().set(2, null);
        PickerView<Pair<Track<Port>, Port>> view = view(new RouteSelector(out), 1);
        assertEquals(List.of("USB:0"), highlights(view));
        out.getEnd().set(1, null);
        assertEquals(List.of("Local:0"), highlights(view));
        // No port has id 7, so nothing is lit.
        out.getStart().set(7, null);
        assertEquals(List.of(), highlights(view));
        // After dispose, nothing is lit even for a route to an existing port.
        view.dispose();
        out.getStart().set(1, null);
        assertEquals(List.of(), highlights(view));
    }

    @Test
    void stereoChannelSpreadsOverPairsAndLinkedGroupPorts() {
        ChannelStrip strip = ChannelStrip.createNamed("St 1");
        strip.meta.stereo = true;
        local.items.get(3).hidden = true;
        usb.grouped = true;
        GroupList<Port> links = new GroupList<>();
        Track<Port> pairs = new Track<>("Local", 1);
        pairs.items.add(new Port.PairedPort(20, local.items.get(0), local.items.get(1), "1/2"));
        links.addGroup(pairs);
        ConfigurablePort out = outs.items.get(0);
        PickerView<Pair<Track<Port>, Port>> view = view(new ConnectionRouter(out, links, strip), 1);
        // With confirm off, a tap routes at once without a dialog.
        view.confirm = false;

        // Tapping Local index 1 routes the pair, id 20, and lights both of its ports; hidden
        // Local:3 and USB:0 are drawn as cues.
        drag(view, cell(0, 1), cell(0, 1));
        assertEquals(20, out.getStart().getValue());
        assertEquals(List.of("cue Local:3", "cue USB:0", "Local:0", "Local:1"), highlights(view));

        // Taps on the cued cells, Local:3 and USB:0, leave the route at 20.
        drag(view, cell(0, 3), cell(0, 3));
        drag(view, cell(1, 0), cell(1, 0));
        assertEquals(20, out.getStart().getValue());

        // Once local port 2 is active, a tap on it routes its own id 2, and only that cell is lit.
        local.items.get(2).active = true;
        drag(view, cell(0, 2), cell(0, 2));
        assertEquals(2, out.getStart().getValue());
        assertEquals(List.of("cue Local:3", "cue USB:0", "Local:2"), highlights(view));
    }
}
