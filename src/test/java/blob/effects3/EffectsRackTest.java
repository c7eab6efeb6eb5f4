/*
 * Opens the FX Rack page of a session connected to a console started with the wing model, after a
 * second link has set FX/2 to type 8 so the rack starts with one loaded module. Each test works
 * through the page's widgets or the rack's ModuleHost slots. It checks the result in the widget
 * list or at the console through a fresh ConsoleLink. Helpers read the page's ActionButton texts,
 * click a button by text, pick a type through the page's ChoiceField, and find a parameter inside
 * an effect's band or channel group.
 */
package blob.effects3;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.effects.Effect;
import blob.keys.ParamKeys;
import blob.mixer.MixerDefinition;
import blob.model.ParamGroup;
import blob.observable.ObservableValue;
import blob.paths.PathSet;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import serialisation.ConsoleValueOuterClass.ConsoleValue;
import serialisation.ConsoleValueOuterClass.ConsoleValueList;

import java.io.File;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The FX rack of a WING console, against the stand-in. */
class EffectsRackTest {
    @TempDir
    File dir;
    /**
     * Set afresh by open before each test; stop closes the harness after it.
     */
    private Harness harness;
    private int port;
    private RackPage page;
    private EffectsRack rack;

    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        port = harness.console("--model", "wing");
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("FX/2/Type", 8);
            // The read-back finishes before the session connects, so the rack starts against a
            // console already holding type 8.
            Harness.kept(other, "FX/2/Type", 1);
        }
        SessionView view = harness.connectTo("wing", port);
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Rack")).findFirst().orElseThrow());
        page = (RackPage) harness.ui.content;
        rack = (EffectsRack) view.console.components.stream().filter(EffectsRack.class::isInstance).findFirst().orElseThrow();
    }

    @AfterEach
    void stop() {
        harness.close();
    }

    /**
     * Button texts in page order: the two tab buttons first, then one per module of the open tab.
     */
    private List<String> buttons() {
        return page.children().stream().filter(w -> w instanceof ActionButton).map(w -> ((ActionButton) w).getText()).toList();
    }

    private void click(String text) {
        page.children().stream().filter(w -> w instanceof ActionButton && ((ActionButton) w).getText().equals(text))
                .map(ActionButton.class::cast).findFirst().orElseThrow().click();
    }

    /** Picks the effect type of module 1 in its type field, as the field's list does. */
    private void choose(int code) {
        ((ModuleHost) rack.modules[0]).type.set(code, page.children().stream().filter(w -> w instanceof blob.field.ChoiceField).findFirst().orElseThrow());
        // Runs the main handler's pending tasks, so the page has rebuilt for the new type before
        // the caller reads it.
        blob.runtime.AppRuntime.mainHandler.runPending();
    }

    @Test
    void theRackHas24FxAnd32MultibandModulesInTabs() {
        assertEquals(List.of("FX", "Multiband Comp"), buttons().subList(0, 2));
        assertEquals("1: None", buttons().get(2));
        // Two tab buttons plus 24 FX modules; getEffects(2) is still empty here.
        assertEquals(2 + 24, buttons().size());
        assertTrue(rack.getEffects(2).isEmpty());
        click("Multiband Comp");
        assertEquals(2 + 32, buttons().size());
        // Index 33 is the 2 tab buttons plus 31, so the 32nd module.
        assertEquals("32: Ultima Multiband", buttons().get(33));
    }

    @Test
    void aTypeSetBeforeConnectingShows() {
        // Index 3 is module 2, which shows the type 8 set in open.
        assertEquals("2: DN 780 Digital Reverberator", buttons().get(3));
    }

    @Test
    void aTypeTheConsoleLoadsWhileThePageIsOpenShows() throws Exception {
        click("2: DN 780 Digital Reverberator");
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Type 16 must rename module 2's button and rebuild the open editor, which then shows
            // a Band 4 label.
            other.sendSet("FX/2/Type", 16);
            harness.until(() -> buttons().get(3).equals("2: Stressor") && page.children().stream()
                    .anyMatch(w -> w instanceof blob.labels.TextLabel && ((blob.labels.TextLabel) w).getText().equals("Band 4")));
        }
        // Once unbound the page must ignore later changes: type 12 on module 2 leaves the button
        // reading Stressor.
        page.unbind();
        ((ModuleHost) rack.modules[1]).type.set(12, page);
        blob.runtime.AppRuntime.mainHandler.runPending();
        assertEquals("2: Stressor", buttons().get(3));
    }

    @Test
    void aChosenTypeStaysChosen() throws Exception {
        ModuleHost host = (ModuleHost) rack.modules[0];
        List<Integer> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("FX/1/Type", 1);
            harness.until(() -> host.type.get() == 1);
            // The observer is added only after type 1 has arrived, so it records just the three
            // codes set below.
            host.type.addObserver((code, source) -> seen.add(code));
            for (int code : new int[] {11, 5, 9}) {
                host.type.set(code, page);
                assertEquals(code, consoleValue(other, "FX/1/Type", code));
                // The pause leaves time for any echo from the console; an echo that fired the
                // observer again would add an extra code to seen.
                Thread.sleep(200);
            }
        }
        assertEquals(List.of(11, 5, 9), seen);
    }

    @Test
    void bandsInChildGroupsAndGraphicEqGainsGetKnobs() throws Exception {
        click("1: None");
        choose(9);
        // Type 9 gives 8 knobs.
        assertEquals(8, page.children().stream().filter(w -> w instanceof blob.knobs.Knob).count());
        choose(5);
        List<blob.knobs.Knob> knobs = page.children().stream().filter(w -> w instanceof blob.knobs.Knob).map(blob.knobs.Knob.class::cast).toList();
        // Type 5 gives 4 × (31 + 4) = 140 knobs.
        assertEquals(4 * (31 + 4), knobs.size());
        // Knob index 30 is the 31st, and it is sent as LeftBandGain31 under FX/1/0.
        knobs.get(30).turn(0.25F);
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            assertEquals(6.0F, consoleValue(other, "FX/1/0/LeftBandGain31", 6.0F));
        }
    }

    @Test
    void channelNamesTravelAsAConsoleValueList() throws Exception {
        ModuleHost second = (ModuleHost) rack.modules[1];
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Naming module 2 sends the whole 24-entry name list, with module 2 at index 1 and the
            // unnamed module 1 as an empty string.
            second.displayName.set("Vox Verb", page);
            ConsoleValue sent = ConsoleValue.parseFrom((byte[]) Harness.kept(other, PathSet.channelNamesId(), 1).get(PathSet.channelNamesId()));
            assertEquals(24, sent.getList().getContentsCount());
            assertEquals("Vox Verb", sent.getList().getContents(1).getString());
            assertEquals("", sent.getList().getContents(0).getString());

            // A list from the console with a single entry labels module 1 and leaves module 2 with
            // an empty label.
            ConsoleValueList.Builder names = ConsoleValueList.newBuilder();
            names.addContents(ConsoleValue.newBuilder().setString("Drum Plate"));
            other.sendSet(PathSet.channelNamesId(), ConsoleValue.newBuilder().setList(names).build().toByteArray());
            harness.until(() -> "Drum Plate".equals(((ModuleHost) rack.modules[0]).getLabel()));
            assertEquals("", second.getLabel());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> ObservableValue<T> param(Effect<?> effect, int band, String key) {
        // Parameters sit under a BANDS ParamGroup when there is one, otherwise in the CHANNELS
        // list; either way band picks the child group by index.
        Object group = effect.params.get(ParamKeys.BANDS);
        group = group == null ? ((List<?>) effect.params.get(ParamKeys.CHANNELS)).get(band) : ((ParamGroup) group).children.get(band);
        return (ObservableValue<T>) ((ParamGroup) group).params.get(key);
    }

    @Test
    void theConsoleLoadsEachNamedParameterModelAndKeepsItsValues() throws Exception {
        List<String> names = List.of("Chorus", "De-Esser", "Dual De-Esser", "Enlightenment Bass", "GEQ", "Flanger", "Channel Limiter",
                "DN 780 Digital Reverberator", "TC M350", "TC 2290", "Stereo Delay", "Transient Gate", "Smart Dynamics", "SubMonster",
                "SQ1 Compressor", "Stressor");
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            // Codes run from 1, so code n loads names.get(n − 1), and each must build a non-empty
            // parameter map.
            for (int code = 1; code <= names.size(); ++code) {
                other.sendSet("FX/3/Type", code);
                String name = names.get(code - 1);
                harness.until(() -> rack.effects.get(2) != null && rack.effects.get(2).getName().equals(name));
                assertFalse(rack.effects.get(2).params.isEmpty());
            }
            // After the loop FX/3 holds code 16, the Stressor, read here as item 2 of
            // getEffects(0).
            Effect<?> stressor = rack.getEffects(0).get(2);
            other.sendSet("FX/3/2/ratio", 5);
            // The console key ratio surfaces under the short key r in group 2.
            harness.until(() -> Integer.valueOf(5).equals(param(stressor, 2, "r").get()));
            param(stressor, 0, "inputGain").set(-6.0F, page);
            assertEquals(-6.0F, consoleValue(other, "FX/3/0/inputGain", -6.0F));

            other.sendSet("FX/3/Type", 1);
            harness.until(() -> rack.effects.get(2).getName().equals("Chorus"));
            ObservableValue<Integer> preset = param(rack.effects.get(2), 1, "p");
            preset.set(1, page);
            // The preset goes out one below the chosen index: 1 is sent as 0 and 0 as -1.
            assertEquals(0, consoleValue(other, "FX/3/1/preset", 0));
            preset.set(0, page);
            assertEquals(-1, consoleValue(other, "FX/3/1/preset", -1));
        }
    }

    @Test
    void rangesFollowTheValuesTheyDependOn() {
        ModuleHost host = (ModuleHost) rack.modules[0];
        // Type 15 loads the SQ1 Compressor into module 1.
        host.type.set(15, page);
        Effect<?> sq = rack.effects.get(0);
        ObservableValue<Boolean> gate = param(sq, 0, "mg");
        ObservableValue<Float> raw = param(sq, 0, ParamKeys.Dynamics.ATTACK_PARAM);
        ObservableValue<Float> attack = new RackPage.Position(raw);
        // Position 1.0 gives a raw attack of 0.04 with mg off and 0.00225 once mg is on, so the
        // range follows that switch.
        attack.set(1.0F, page);
        assertEquals(0.04F, raw.get(), 1e-6);
        gate.set(true, page);
        attack.set(1.0F, page);
        assertEquals(0.00225F, raw.get(), 1e-6);

        host.type.set(8, page);
        Effect<?> reverb = rack.effects.get(0);
        ObservableValue<?> decay = (ObservableValue<?>) reverb.params.get("decay");
        @SuppressWarnings("unchecked")
        ObservableValue<Float> size = (ObservableValue<Float>) reverb.params.get("size");
        // The decay's formatted top end follows size: 8.0 s at size 0 and 15.0 s at size 1.
        size.set(0.0F, page);
        assertEquals("8.0 s", decay.getSpec().formatValue(1.0F));
        size.set(1.0F, page);
        assertEquals("15.0 s", decay.getSpec().formatValue(1.0F));
    }

    @Test
    void multibandBandsFollowTheConsoleWithTheirMeters() throws Exception {
        MultibandCompressor compressor = (MultibandCompressor) rack.getEffects(1).get(0);
        MultibandCompressor.MultibandBand band = compressor.bands[1];
        try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
            other.sendSet("MB/1/1/threshold", -20.0F);
            other.sendSet("MB/1/1/bypass", 1);
            other.sendSet("MB/1/Meters/0", 0.0F);
            other.sendSet("MB/1/Meters/1", 0.0F);
            other.sendSet("MB/1/Meters/2", 0.25F);
            other.sendSet("MB/1/Meters/3", 0.5F);
            // The band values are waited for before the Multiband Comp tab is opened.
            harness.until(() -> band.getThreshold().get() == -20.0F && !band.getBypass().get());
            click("Multiband Comp");
            click("1: Ultima Multiband");
            // Meters 2 and 3 feed the input and output meters of band index 1.
            harness.until(() -> band.getInputMeter().level == 0.25F && band.getOutputMeter().level == 0.5F);
            // Band index 1 is named B2.
            assertEquals("B2", band.getShortName());
        }
    }
}
