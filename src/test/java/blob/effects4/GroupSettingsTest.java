/*
 * Checks the group-membership switches of channels on two console models and the row wrapping of
 * the page that lays them out. The Qu and WING tests open the page from the mixer definition, size
 * it to 1280 by 760 and find switches by their index among the page's children. They compare
 * toggles with console addresses read and written over a second ConsoleLink. The last test builds
 * a GroupsPage directly from three GroupSettings.
 */
package blob.effects4;

import blob.Harness;
import blob.buttons.ToggleButton;
import blob.connection.ConsoleLink;
import blob.mixer.MixerDefinition;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.quprotocol.QuAddressMap;
import blob.qumixer.QuMixer;
import blob.style.Dimens;
import blob.values.Values;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The mute-group and DCA membership of a Qu console's input channels, against the stand-in. */
class GroupSettingsTest {
    @TempDir
    File dir;

    @Test
    void everyChannelJoinsMuteGroupsAndTheLayoutsDcasOnTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "qu5", "--firmware", "1.1");
            SessionView view = harness.connectTo("qu5", port);
            view.open(((MixerDefinition) view.mixerType).pages.get(0));
            Panel page = (Panel) harness.ui.content;
            // groups.get(1) is addressed as channel index 1 in the console addresses below.
            GroupSettings second = ((QuMixer) harness.session.model).groups.get(1);
            assertEquals(2, second.getOptions().length);
            assertEquals(8, second.getDcaTargets().length);
            page.setBounds(0, 0, 1280, 760);
            Widget last = page.children().get(page.children().size() - 1);
            assertEquals("DCA 8", ((ToggleButton) last).getText());
            // The last widget, DCA 8, sits on row 31 and still fits within the 1280 width.
            assertEquals(31 * Dimens.rowHeight, last.y);
            assertTrue(last.x + last.width <= 1280);
            assertEquals("DCA", second.findOption(8).label);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Writing 1 to address 0x42 of channel 1 must turn on the DCA group and DCA target
                // index 2, while the mute group stays off.
                other.sendSet("Address/" + QuAddressMap.primaryAddress(1, 0x42), 1);
                harness.until(() -> second.getDcaGroup().get() && second.getDcaTargets()[2].get());
                assertFalse(second.muteGroup.get());

                // Child 1 + 13 is the Mute Group 1 switch; toggling it sets muteGroup at once and
                // sends 1 to address 0x50 of channel 1.
                ToggleButton mute1 = (ToggleButton) page.children().get(1 + 13);
                assertEquals("Mute Group 1", mute1.getText());
                mute1.toggle();
                assertTrue(second.muteGroup.get());
                assertEquals(1, consoleValue(other, "Address/" + QuAddressMap.primaryAddress(1, 0x50), 1));
            }
        }
    }

    @Test
    void wingChannelsJoinDcasAndMuteGroupsOnTheGroupsPage() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "wing");
            SessionView view = harness.connectTo("wing", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Groups")).findFirst().orElseThrow());
            Panel page = (Panel) harness.ui.content;
            page.setBounds(0, 0, 1280, 760);
            // each channel: its name, 8 mute groups and 16 DCAs, wrapped within the page
            ToggleButton dca3 = (ToggleButton) page.children().get(25 + 1 + 8 + 2);
            assertEquals("DCA 3", dca3.getText());
            assertTrue(page.children().stream().allMatch(widget -> widget.x + widget.width <= 1280));
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                dca3.toggle();
                // The second channel's DCA 3 writes Address/203, and Address/152 drives child 2,
                // the first channel's second switch.
                assertEquals(1, consoleValue(other, "Address/203", 1));
                other.sendSet("Address/152", 1);
                harness.until(() -> ((ToggleButton) page.children().get(2)).getBinding().get());
            }
        }
    }

    @Test
    void aChannelWithFewerSwitchesLeavesTheNextChannelOnItsOwnRow() throws Exception {
        try (Harness harness = new Harness(dir)) {
            GroupSettings many = new GroupSettings(null), few = new GroupSettings(null);
            many.setMuteTargets(new ObservableValue[] {Values.of(false), Values.of(false), Values.of(false)});
            few.setMuteTargets(new ObservableValue[] {Values.of(false)});
            Panel page = (Panel) GroupsPage.of(harness.ui, List.of(many, few, many));
            page.setBounds(0, 0, 1280, 760);
            // Index 4 + 2 counts 4 widgets for the first channel and 2 for the second, landing on
            // the third channel's first widget.
            Widget third = page.children().get(4 + 2);
            assertEquals(0, third.x);
            // It starts at x 0 on row 2, so the short second channel keeps a row of its own.
            assertEquals(2 * Dimens.rowHeight, third.y);
        }
    }
}
