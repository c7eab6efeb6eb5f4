/*
 * Drives the patch pages of the "yamaha", "sq", "x32" and "wing" consoles through the harness.
 * open starts a console, opens the page with the given title and connects a second ConsoleLink,
 * which close releases after each test. route and pick click a track button and a destination
 * button, tap or drag a picker cell and answer Yes in the dialog, and expect then reads the
 * console's value for a key through consoleValue. Several tests also push values from the console
 * side with sendSet and wait with harness.until for the model or the widgets to follow.
 */
package blob.routing;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.device.UserDevice;
import blob.dialog.MessageDialog;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.picker.PickerCell;
import blob.routing6.ChannelStrip;
import blob.routing6.PatchPoint;
import blob.routing6.RoutingMap;
import blob.routing7.RouteItem;
import blob.routing7.RouteList;
import blob.routing9.RoutingModel;
import blob.style.Dimens;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;
import blob.view.SessionView;
import blob.widget.Widget;
import blob.picker.PickerCell;
import blob.picker.PickerView;
import blob.timeline.ConfigurablePort;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The families' patch pages against the stand-in: pick a destination, a source cell, Yes; the console keeps the value. */
class PatchTest {
    @TempDir
    File dir;
    Harness harness;
    SessionView view;
    ConsoleLink other;
    Panel page;

    /**
     * Sets harness, view, page and other, which every helper below uses, so a test calls it first
     * unless it sets these fields itself.
     */
    void open(String key, String title) throws Exception {
        harness = new Harness(dir);
        int port = harness.console("--model", key);
        view = harness.connectTo(key, port);
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals(title)).findFirst().orElseThrow());
        page = (Panel) harness.ui.content;
        other = ConsoleLink.open("127.0.0.1", port, 2000);
    }

    /**
     * Runs after every test and closes the link before the harness; both fields must be set by
     * then, either by open or by the test.
     */
    @AfterEach
    void close() throws Exception {
        other.close();
        harness.close();
    }

    /**
     * The match is cast to ActionButton to read its text, so type must be ActionButton or a
     * subtype, or a ClassCastException is thrown.
     */
    static <T extends Widget> T find(Panel panel, Class<T> type, String text) {
        return type.cast(panel.children().stream().filter(w -> type.isInstance(w) && text.equals(((ActionButton) w).getText())).findFirst().orElseThrow());
    }

    void route(String track, String destination, int row, int index) {
        find(page, ActionButton.class, track).click();
        find(page, ActionButton.class, destination).click();
        PatchPage patch = (PatchPage) page;
        // the picker's rows wrap: the row-th group starts the row-th run of lines of one source track (an empty group has one line)
        int perLine = Math.max(1, (int) (patch.picker.width / Dimens.buttonUnit) - 1);
        // Starts one line below the picker's top, plus one pixel, so the probe lands inside the
        // first line of cells.
        float y = patch.picker.y + Dimens.lineHeight + 1;
        // Walks down one line at a time, probing the first cell column. A line starts a new group
        // when its cell is empty or its track differs from the last one. row counts down on each
        // new group, so row is zero-based: row 1 stops at the first line of the second group.
        for (Object group = null; ; y += Dimens.lineHeight) {
            PickerCell<Pair<Track<Port>, Port>> first = patch.picker.cellAt(patch.picker.x + Dimens.buttonUnit + 1, y);
            if ((first == null || first.item.value.first != group) && row-- == 0) {
                break;
            }
            group = first == null ? null : first.item.value.first;
        }
        // Moves down index / perLine further lines. With 9 per line, index 11 goes one line down,
        // to column 11 % 9 + 1 = 3.
        y += index / perLine * Dimens.lineHeight;
        float x = patch.picker.x + Dimens.buttonUnit * (index % perLine + 1) + 1;
        // touchDown and touchUp at the same point make a tap, which opens the confirmation dialog
        // answered on the next line.
        patch.picker.touchDown(x, y, 0);
        patch.picker.touchUp(x, y, 0);
        ((MessageDialog) harness.top()).button(MessageDialog.POSITIVE).click();
    }

    /** Taps the cell of the source group's port, or drags from it over count cells, and says Yes; gives the picker's current choice. */
    @SuppressWarnings("unchecked")
    String pick(String track, String destination, String group, int index, int count) throws Exception {
        find(page, ActionButton.class, track).click();
        find(page, ActionButton.class, destination).click();
        PickerView<Pair<Track<Port>, Port>> picker = ((PatchPage) page).picker;
        float[] at = null;
        // Scans the picker in half-cell steps for a cell whose track is named group and whose port
        // sits at index in that track's items. If no cell matches, at stays null and the touch
        // below throws.
        for (float y = picker.y; at == null && y < picker.y + picker.height; y += Dimens.lineHeight / 2) {
            for (float x = picker.x; at == null && x < picker.x + picker.width; x += Dimens.buttonUnit / 2) {
                PickerCell<Pair<Track<Port>, Port>> cell = picker.cellAt(x, y);
                if (cell != null && cell.item.value.first.name.equals(group) && cell.item.value.first.items.indexOf(cell.item.value.second) == index) {
                    at = new float[] {x, y};
                }
            }
        }
        picker.touchDown(at[0], at[1], 0);
        // Releasing count - 1 button units to the right drags over count cells; with count 1 the
        // release point is the press point, so this is a tap.
        picker.touchUp(at[0] + (count - 1) * Dimens.buttonUnit, at[1], 0);
        ((MessageDialog) harness.top()).button(MessageDialog.POSITIVE).click();
        // handler is a private field of PickerView, read by reflection. It is cast to
        // RouteSelector, and the label of the second element of its selected route is returned.
        Field handler = PickerView.class.getDeclaredField("handler");
        handler.setAccessible(true);
        return ((RouteSelector) handler.get(picker)).findSelectedRoute().second.label;
    }

    void expect(String key, Object value) throws Exception {
        // value is passed to consoleValue as well as being the expected result of the comparison.
        assertEquals(value, consoleValue(other, key, value));
    }

    @Test
    void yamahaOutputsTakeGroupAndPortAndFollowTheConsole() throws Exception {
        open("yamaha", "Outputs");
        route("XLR", "1", 1, 2);
        expect("Out/XLR/1/Source", 270336 << 8 | 2);
        other.sendSet("Out/Dante/3/Source", 98304 << 8 | 5);
        RouteItem dante = (RouteItem) view.console.components.stream().filter(RouteList.class::isInstance).map(RouteList.class::cast).findFirst().orElseThrow().getTracks().findGroup(2).items.get(2);
        harness.until(() -> dante.getStart().getValue() == 5 && dante.getEnd().getValue() == 98304);
    }

    @Test
    void aPickOfAnotherGroupAtTheSamePortReachesTheConsole() throws Exception {
        open("yamaha", "Outputs");
        assertEquals("Main 1", pick("Dante", "1", "Main out", 0, 1));
        expect("Out/Dante/1/Source", 286720 << 8);
        assertEquals("Mtx 1", pick("Dante", "1", "Matrix out", 0, 1));
        expect("Out/Dante/1/Source", 278528 << 8);
    }

    @Test
    void aBatchOntoOutputsWithoutAnEndValueRoutesEachOfThem() throws Exception {
        open("sq", "dSnake/USB");
        assertEquals("Ch 1", pick("USB Out", "20", "Channels", 0, 4));
        for (int i = 0; i < 4; i++) {
            expect("21/35/" + (19 + i), i + 1);
        }
    }

    @Test
    void aStereoRackInputRoutesBothSides() throws Exception {
        open("yamaha", "Desk patch");
        assertEquals("Mix 3", pick("Premium A", "Premium A 1 R", "Mix", 3, 1));
        expect("Desk/Premium/1/1/In/0", 0x3E000 << 8 | 2);
        expect("Desk/Premium/1/1/In/1", 0x3E000 << 8 | 3);
    }

    @Test
    void rackInputsAndInsertPointsTakeGroupAndPort() throws Exception {
        open("yamaha", "Desk patch");
        assertEquals("Mix 3", pick("Premium A", "Premium A 1 L", "Mix", 2, 1));
        expect("Desk/Premium/1/1/In/0", 0x3E000 << 8 | 2);
        assertEquals("Mtx 3", pick("Premium A", "Premium A 1 L", "Matrix", 2, 1));
        expect("Desk/Premium/1/1/In/0", 0x40000 << 8 | 2);
        assertEquals("Mix 1", pick("Premium A", "Premium A 1 L", "Mix Ins C", 0, 1));
        expect("Desk/Premium/1/1/In/0", 0x13E020 << 8);
    }

    @Test
    void x32BlocksFollowTheirSelectorsAndChannelsRouteFromThem() throws Exception {
        open("x32", "Inputs");
        RoutingModel second = ((UserDevice) view.console.components.get(0)).block(1);
        find(page, ActionButton.class, "Local 9-16").click();
        expect("Route/In/2", 2);
        other.sendSet("Route/In/2", 5);
        harness.until(() -> "AES A 9-16".equals(second.name) && "9".equals(second.items.get(0).getLabel()));
        other.sendSet("UserIn/2", 35);
        other.sendSet("Route/In/2", 20);
        harness.until(() -> "User In 1-8".equals(second.name) && "A 3".equals(second.items.get(1).getLabel()));
        // Channel 1 then takes index 0 of the second group, and the console keeps 9 as its source.
        route("Ch", "1", 1, 0);
        expect("Ch/1/Source", 9);
        // a block made while its selector already picks a user input
        UserDevice device = (UserDevice) view.console.components.get(0);
        // Builds a new block from the device's selectors in their current state; it must show "A
        // 3" as the live block does.
        assertEquals("A 3", new blob.routing9.RoutingListFull(device, 1, device.selectors).items.get(1).getLabel());
    }

    @Test
    void smallConsoleXlrOutputsPackPortAndBusType() throws Exception {
        open("x32", "Outputs");
        route("Local", "XLR 16", 1, 2);
        expect("Out/Local/16/Source", (0x2402 | 2 << 4) << 16 | 32956);
    }

    @Test
    void sqUsbOutputSourceAndGlobalSettingsReachTheConsole() throws Exception {
        open("sq", "dSnake/USB");
        route("USB Out", "32", 1, 2);
        expect("21/35/31", 3);
        ActionButton tap = find(page, ActionButton.class, "Insert sends");
        tap.click();
        expect("21/39", 1);
        assertEquals("Direct outs", tap.getText());
        find(page, ToggleButton.class, "Follow fader").toggle();
        expect("4/19", 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    void wingOutputsInputsAndUserSignalsAreConsoleValues() throws Exception {
        open("wing", "I/O patch");
        RoutingMap map = (RoutingMap) view.console.components.get(0);
        route("Local", "Local 1", 1, 2);
        expect("io.out.LCL.1.grp", "LCL");
        expect("io.out.LCL.1.in", 3);
        ChannelStrip input = map.localChannels[0].get(PatchPoint.STRIP);
        other.sendSet("LCL/1.name", "Kick");
        harness.until(() -> "Kick".equals(input.resolveName().getValue()));
        ((blob.observable.ObservableValue<Integer>) input.getValue(PropertyKeys.STEREO_MODE)).set(1, null);
        expect("LCL/1.mode", "ST");
        map.userChannels[0].userChannel.getEnd().set(3, null);
        expect("USR/1.user.grp", "BUS");
        // a user signal beyond the first 24 can pick the AES/EBU inputs that its group labels name
        ((blob.layout.MixerLayout) view.console.layout).extraUserSignals = 1;
        assertEquals("AES/EBU", new RoutingMap(view.console).userChannels[24].userChannel.channelList.getGroup(11).name);
    }

    @Test
    void aWingOutputSetBeforeConnectingIsRead() throws Exception {
        harness = new Harness(dir);
        int port = harness.console("--model", "wing");
        other = ConsoleLink.open("127.0.0.1", port, 2000);
        other.sendSet("io.out.LCL.3.in", 5);
        expect("io.out.LCL.3.in", 5);
        view = harness.connectTo("wing", port);
        harness.until(() -> Integer.valueOf(5).equals(view.console.getBus().parameters().get("io.out.LCL.3.in").getValue()));
    }

    @Test
    void yamahaChannelStripBindsBusesAndLevel() throws Exception {
        open("yamaha", "Channels");
        blob.routing2.ChannelStrip strip = (blob.routing2.ChannelStrip) page.children().get(0);
        find((Panel) strip.getSections()[5], ToggleButton.class, "Bus 2").toggle();
        expect("Ch/1/Bus/2", 1);
        other.sendSet("Ch/1/DirectOut", 0.25F);
        harness.until(() -> "Level 0.25".equals(((blob.labels.TextLabel) strip.getSections()[0]).getText()));
    }

    @Test
    void sqConnectionTypeIsKeptOnApply() throws Exception {
        open("sq", "Connections");
        Panel second = (Panel) page.children().get(1);
        find(second, ActionButton.class, "Apply").click();
        assertEquals(1, new blob.prefs.IntPref("sqConType", 1).getValue());
        other.sendSet("IO/2/Connected", 1);
        harness.until(() -> "Connected".equals(((blob.labels.TextLabel) second.children().get(0)).getText()));
        find(second, ActionButton.class, "Apply").click();
        assertEquals(0, new blob.prefs.IntPref("sqConType", 1).getValue());
    }
}
