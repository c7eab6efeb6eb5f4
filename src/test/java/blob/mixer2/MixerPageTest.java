/*
 * Drives the Mixer page at 1280 by 800 through taps, clicks and drags routed by the page. Results
 * are read either from the session's console model or by a second ConsoleLink through
 * MeterPageTest.consoleValue. A fresh harness and session are connected before each test and the
 * harness is closed after. open() relies on the view that connect() sets. The tests cover strip
 * selection, layer buttons and their menu, mute enable and fine moves, sends on faders, linked
 * pairs in the bank, the detail strip, the colour palette and two settings.
 */
package blob.mixer2;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.meter.MeterPageTest;
import blob.controls.Control;
import blob.controls.ValueControl;
import blob.faders.SliderBank;
import blob.keys.ParamKeys;
import blob.layer.LayerManager;
import blob.layeredit.LayerEditor;
import blob.mixer.MixerDefinition;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The mixer page of a Yamaha-like console, against the stand-in. */
class MixerPageTest {
    @TempDir
    File dir;
    private Harness harness;
    private SessionView view;
    private int port;

    @BeforeEach
    void connect() throws Exception {
        harness = new Harness(dir);
        view = harness.connectTo("yamaha", port = harness.console("--model", "yamaha"));
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    /**
     * Each call builds the page again, so a test that changes settings calls it a second time to
     * see the effect.
     */
    private MixerPage open() {
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Mixer")).findFirst().orElseThrow());
        MixerPage page = (MixerPage) harness.ui.content;
        page.setBounds(0, 0, 1280, 800);
        return page;
    }

    /**
     * Only direct children are searched, kept in order and filtered by type.
     */
    private static <T> List<T> of(blob.panel.Panel panel, Class<T> type) {
        return panel.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** A tap in the middle of the widget, routed by the page. */
    private static void tap(MixerPage page, Widget widget) {
        // Down and up at the same centre point with pointer 0, which the page handles as a tap.
        page.touchDown(widget.x + widget.width / 2, widget.y + widget.height / 2, 0);
        page.touchUp(widget.x + widget.width / 2, widget.y + widget.height / 2, 0);
    }

    /**
     * Menu items are looked up on the harness's top layer, where popups open.
     */
    private ActionButton item(String text) {
        return of(harness.top(), ActionButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    /**
     * The first ValueControl in the detail section is bound to the selected strip's level.
     */
    private static ValueControl detailLevel(MixerPage page) {
        return of(page.detail, ValueControl.class).get(0);
    }

    @Test
    void aTapOnAStripsNameSelectsItAndTheActiveLayerIsMarked() throws Exception {
        MixerPage page = open();
        // Child 0 of a bank strip is its name; tapping the name for strip 4 binds the detail level
        // to that strip.
        tap(page, of(page.bank, BankStrip.class).get(4).children().get(0));
        assertSame(view.console.strips[4].config.get(ParamKeys.LEVEL), detailLevel(page).getBinding());
        // The active layer's button carries the "> " marker, and tapping button 1 moves the marker
        // there.
        assertEquals("> Input/Aux", page.layerButtons.get(0).getText());
        tap(page, page.layerButtons.get(1));
        assertEquals(List.of("Input/Aux", "> FX return"), page.layerButtons.subList(0, 2).stream().map(ActionButton::getText).toList());
    }

    @Test
    void muteEnableShowsTheStripMutesAndFineMovesTheFadersInFineSteps() throws Exception {
        MixerPage page = open();
        SliderBank bank = of(page.faders, SliderBank.class).get(0);
        List<Control> controls = of(page.faders, Control.class);
        // Strip mutes stay hidden until Mute Enable is on.
        assertFalse(bank.mutes.get(1).isVisible());
        tap(page, controls.stream().filter(c -> c.getText().equals("Mute Enable")).findFirst().orElseThrow());
        assertTrue(page.muteEnable.get() && bank.mutes.get(1).isVisible());
        // Tapping the second fader's mute sets Ch/2/Mute; Fine then scales the drag that follows.
        tap(page, bank.mutes.get(1));
        tap(page, controls.stream().filter(c -> c.getText().equals("Fine")).findFirst().orElseThrow());
        ValueControl first = bank.faders.get(0);
        page.touchDown(first.x + 2, first.y + 2, 0);
        // A quarter-height downward drag that takes a normal fader from 0.75 to 0.5 reaches only
        // 0.725 here, a tenth of the travel.
        page.touchDragged(first.x + 2, first.y + 2 + first.height / 4);
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            assertEquals(1, MeterPageTest.consoleValue(other, "Ch/2/Mute", 1));
            assertEquals(0.725f, (Float) MeterPageTest.consoleValue(other, "Ch/1/Level", 0.725f), 1e-4);
        }
        // Each fader-section widget must end within the section's right edge, allowing half a
        // pixel.
        for (Widget w : page.faders.children()) {
            assertTrue(w.x + w.width <= page.faders.x + page.faders.width + 0.5f, "inside the fader section");
        }
    }

    @Test
    void theLayerActionsEditTheLayersAndSaveThemToLayerJson() throws Exception {
        MixerPage page = open();
        File file = new File(dir, "layer.json");
        // Every action is picked from the menu that the last layer button opens.
        for (String action : List.of("Add layer", "Move left", "Duplicate", "Duplicate", "Remove")) {
            tap(page, page.layerButtons.get(page.layerButtons.size() - 1));
            item(action).click();
        }
        LayerManager layers = (LayerManager) view.console.components.stream().filter(LayerManager.class::isInstance).findFirst().orElseThrow();
        // The net effect is one empty layer before Matrix and one after it, with the last layer
        // left active.
        assertEquals(List.of("Input/Aux", "FX return", "Mix/Main", "", "Matrix", ""), layers.getLayers().stream().map(l -> l.name).toList());
        String saved = java.nio.file.Files.readString(file.toPath());
        // The saved file must keep the layers in the same order.
        assertTrue(saved.indexOf("FX return") < saved.indexOf("Mix/Main") && saved.indexOf("Mix/Main") < saved.indexOf("Matrix"));
        assertEquals(5, layers.getActiveLayerIndex().get());
        ActionButton purple = page.colorButtons.get(6);
        // Colour button 6 must fit inside the page and above the bank, so the palette wraps.
        assertTrue(purple.x + purple.width <= page.width && purple.y + purple.height <= page.bank.y, "the buttons wrap above the bank");
    }

    @Test
    void sendAndFramedButtonsAreSettings() throws Exception {
        blob.settings.Settings settings = new blob.settings.Settings();
        // Settings are read as key=value lines; both flags must be parsed and written back out.
        settings.read(new java.io.StringReader("mixer.sendButtons=true\nmixer.framedButtons=true"));
        assertTrue(settings.useSendButtons() && settings.useFramedButtons());
        java.io.StringWriter out = new java.io.StringWriter();
        settings.write(out);
        assertTrue(out.toString().contains("mixer.sendButtons=true") && out.toString().contains("mixer.framedButtons=true"));
    }

    @Test
    void aMixsSendsOnTheFadersShowEachDcasAggregatedSendLevel() throws Exception {
        MixerPage page = open();
        tap(page, of(page.faders, Control.class).stream().filter(c -> c.getText().equals("Snd->Fader")).findFirst().orElseThrow());
        // Snd->Fader is turned on, the bank is moved to item 24, and the first shown strip is
        // tapped to choose the mix whose sends go on the faders.
        page.bank.selectItem(24);
        tap(page, of(page.bank, BankStrip.class).get(0).children().get(0));
        assertEquals("DCA 1 > Mix 1: 0.0 dB", page.busLevels.get(0).getText());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Assigning Ch/1 to DCA 1 with a send of 0.6 must change the DCA's aggregated send
            // level to -3.9 dB.
            other.sendSet("Ch/1/DCA/1", 1);
            other.sendSet("Ch/1/Send/1", 0.6f);
            harness.until(() -> page.busLevels.get(0).getText().equals("DCA 1 > Mix 1: -3.9 dB"));
        }
    }

    @Test
    void sendsOnTheFadersMoveAndShowEachStripsSendToTheChosenMix() throws Exception {
        MixerPage page = open();
        tap(page, of(page.faders, Control.class).stream().filter(c -> c.getText().equals("Snd->Fader")).findFirst().orElseThrow());
        page.bank.selectItem(24);
        tap(page, of(page.bank, BankStrip.class).get(0).children().get(0));
        // The second tap picks the mix whose sends appear as Send/2.
        tap(page, of(page.bank, BankStrip.class).get(1).children().get(0));
        List<ValueControl> faders = of(page.faders, SliderBank.class).get(0).faders;
        // Dragging fader 1 up by half its height sets Ch/2/Send/2 to 0.5 while the strip's own
        // level stays at 0.75.
        faders.get(1).drag(-faders.get(1).height / 2);
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            assertEquals(0.5F, MeterPageTest.consoleValue(other, "Ch/2/Send/2", 0.5F));
            // A send written by the other client to Ch/3 must reach fader 2's binding.
            other.sendSet("Ch/3/Send/2", 0.25f);
            harness.until(() -> faders.get(2).getBinding().get() == 0.25f);
        }
        assertEquals(0.75F, view.console.strips[1].config.get(ParamKeys.LEVEL).get());
        // Turning Snd->Fader off rebinds fader 1 to strip 1's level.
        tap(page, of(page.faders, Control.class).stream().filter(c -> c.getText().equals("Snd->Fader")).findFirst().orElseThrow());
        assertSame(view.console.strips[1].config.get(ParamKeys.LEVEL), of(page.faders, SliderBank.class).get(0).faders.get(1).getBinding());
    }

    @Test
    void nextAndPreviousSelectTheNeighbouringActiveStrips() throws Exception {
        MixerPage page = open();
        // With strip 1 inactive and layer mode off, next skips strip 1 to reach strip 2, and
        // previous returns to strip 0.
        view.console.strips[1].active = false;
        harness.session.settings.setup.layerMode = false;
        tap(page, page.next);
        assertSame(view.console.strips[2].config.get(ParamKeys.LEVEL), detailLevel(page).getBinding());
        tap(page, page.previous);
        assertSame(view.console.strips[0].config.get(ParamKeys.LEVEL), detailLevel(page).getBinding());
    }

    @Test
    void bankIsPagedWithPairsOfLinkedStrips() throws Exception {
        MixerPage page = open();
        // The bank shows 12 strips at once beside a SendList of page controls; the second page
        // starts at index 12, labelled Ch 13.
        ChannelBank.SendList pages = of(page.bank, ChannelBank.SendList.class).get(0);
        List<BankStrip> shown = of(page.bank, BankStrip.class).stream().filter(Widget::isVisible).toList();
        assertEquals(12, shown.size());
        assertTrue(pages.count > 1);
        Control second = of(pages, Control.class).get(1);
        assertEquals("Input 13-16 / Aux / FX return", second.getText());
        second.click();
        assertEquals("Ch 13", of(page.bank, BankStrip.class).get(0).children().stream()
                .filter(blob.labels.TextLabel.class::isInstance).map(w -> ((blob.labels.TextLabel) w).getText()).findFirst().orElseThrow());
        assertEquals(12, page.bank.getStartIndex());

        page.bank.selectItem(0);
        List<BankStrip> strips = of(page.bank, BankStrip.class);
        // Linking strips 0 and 1 makes strip 0 the pair start, marks strip 1's link button as
        // paired and leaves strip 2 out; updateStrips(true) applies it.
        view.console.strips[0].config.get("link").set(true, null);
        view.console.strips[1].config.get("link").set(true, null);
        page.bank.updateStrips(true);
        assertTrue(strips.get(0).pairStart && !strips.get(0).linkButton.paired);
        assertTrue(strips.get(1).linkButton.paired);
        assertFalse(strips.get(2).pairStart);
        assertTrue(strips.get(0).panControl.isVisible());
        // A pair start shows its pan, and an upward drag of a quarter of its height moves the pan
        // to 0.75.
        strips.get(0).panControl.drag(-strips.get(0).panControl.height / 4);
        harness.until(() -> Math.abs(view.console.strips[0].mainConfig.pan.get() - 0.75f) < 1e-3);
    }

    @Test
    void aLinkSetOnTheConsoleMakesTheBankSendDriveThePartnersToo() throws Exception {
        MixerPage page = open();
        // Selecting the second mix makes bank sends go to Send/2. Once Ch/3/Link arrives from the
        // other client, strip 2 becomes a pair start, and dragging its send must also set the
        // partner's Ch/4.
        page.select(view.console.stripsOf(view.console.layout.mixes).get(1));
        page.bank.selectItem(0);
        BankStrip third = of(page.bank, BankStrip.class).get(2);
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("Ch/3/Link", 1);
            harness.until(() -> third.pairStart);
            third.sendControl.drag(-third.sendControl.height / 2);
            assertEquals(0.5F, MeterPageTest.consoleValue(other, "Ch/4/Send/2", 0.5F));
        }
    }

    @Test
    void faderSectionMovesTheLayerAndItsFaders() throws Exception {
        MixerPage page = open();
        LayerManager layers = (LayerManager) view.console.components.stream().filter(LayerManager.class::isInstance).findFirst().orElseThrow();
        SliderBank bank = of(page.faders, SliderBank.class).get(0);
        // The number of faders matches the current layer's slot count.
        assertEquals(layers.getCurrentLayer().getSlotCount(), bank.faders.size());
        ValueControl first = bank.faders.get(0);
        // A quarter-height downward drag takes strip 0's level to 0.5.
        first.drag(first.height / 4);
        harness.until(() -> Math.abs((Float) view.console.strips[0].config.get(ParamKeys.LEVEL).get() - 0.5f) < 1e-3);

        List<Control> controls = of(page.faders, Control.class);
        Control snd = controls.stream().filter(c -> c.getText().equals("Snd->Fader")).findFirst().orElseThrow();
        Control label = controls.stream().filter(c -> c.getText().equals("Bus Master")).findFirst().orElseThrow();
        // Bus Master shows only with sends on fader enabled; its clicks toggle the active layer
        // between -1 and the layer that was active before.
        assertFalse(label.isVisible());
        snd.click();
        assertTrue(layers.getSofEnabled().get());
        assertTrue(label.isVisible());
        layers.getActiveLayerIndex().set(1, null);
        label.click();
        assertEquals(-1, layers.getActiveLayerIndex().get());
        label.click();
        assertEquals(1, layers.getActiveLayerIndex().get());
        controls.stream().filter(c -> c.getText().equals("Fine")).findFirst().orElseThrow().click();
        assertTrue(page.fine.get());

        // Layer button 2 activates layer 2, and the faders resize to that layer's slot count.
        page.layerButtons.get(2).click();
        assertEquals(2, layers.getActiveLayerIndex().get());
        assertEquals(layers.getLayer(2).getSlotCount(), bank.faders.size());

        // With sendButtons on, the rebuilt page has a SendStrip with one leading control plus
        // eight mix targets. Target 1 sets the sends-on-fader index to 24, while target 0 shows a
        // toast and clears the index to -1.
        harness.session.settings.sendButtons = true;
        page = open();
        SendStrip sends = of(page.faders, SendStrip.class).get(0);
        List<Control> targets = of(sends, Control.class);
        assertEquals(1 + 8, targets.size());
        targets.get(1).click();
        assertEquals(24, layers.getSofIndex().get());
        targets.get(0).click();
        assertEquals(List.of("Only available in pro version"), harness.toasts);
        assertEquals(-1, layers.getSofIndex().get());
    }

    @Test
    void inputStripShowsTheSelectedStrip() throws Exception {
        MixerPage page = open();
        // The detail level follows the selected strip, and one click on the first detail control
        // leaves that strip enabled.
        page.select(view.console.strips[2]);
        ValueControl volume = of(page.detail, ValueControl.class).get(0);
        assertSame(view.console.strips[2].config.get(ParamKeys.LEVEL), volume.getBinding());
        of(page.detail, Control.class).get(0).click();
        assertTrue(view.console.strips[2].enabled.get());
        blob.meters.Meter pre = of(page.detail, blob.meters.Meter.class).get(0);
        // A pre-fader meter value of -30 shows as a half share.
        view.console.getBus().write("Ch/3/Meter/Pre", -30f);
        harness.until(() -> pre.share() == 0.5f);
    }

    @Test
    void editLayerOpensTheLayerEditor() throws Exception {
        MixerPage page = open();
        // Layer 1 is activated first, so the editor must open on index 1; the screen change is
        // waited on.
        page.layerButtons.get(1).click();
        ActionButton edit = page.layerButtons.get(page.layerButtons.size() - 1);
        edit.click();
        item("Edit").click();
        harness.until(() -> harness.ui.currentScreen instanceof LayerEditor);
        assertEquals(1, ((LayerEditor) harness.ui.currentScreen).layerIndex);
    }

    @Test
    void paletteColoursTheSelectedStripAndItsMeterFeedsTheLevelLine() throws Exception {
        MixerPage page = open();
        page.select(view.console.strips[2]);
        // The buttons follow palette order with the current colour marked; Orange at index 2 is
        // sent as Ch/3/Color 2.
        assertEquals(List.of("> Black", "Red", "Orange", "Yellow", "Green", "Blue", "Purple"), page.colorButtons.stream().map(ActionButton::getText).toList());
        page.colorButtons.get(2).click();
        assertEquals("> Orange", page.colorButtons.get(2).getText());
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            assertEquals(2, MeterPageTest.consoleValue(other, "Ch/3/Color", 2));
            other.sendSet("Ch/3/Meter", -30f);
            // The level history stores the raw value -30, not a normalised share.
            harness.until(() -> page.levels.values[page.levels.head] == -30f);
        }
    }
}
