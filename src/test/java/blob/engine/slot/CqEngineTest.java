/*
 * Tests the CQ engine against the console. The registry entry lists three variants. Firmware 1.1
 * gives the plain engine with no DCA groups, and firmware 1.2 gives the variant with four DCA
 * groups and extended state. Faders, solos, mutes, DCA names and bus levels go both ways over
 * console keys. A stored snapshot restores a bus level. On the UI, widget clicks on the first two
 * mixer pages must end up as the same console values.
 */
package blob.engine.slot;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.panel.Panel;
import blob.slider.Slider;
import blob.view.SessionView;
import blob.controls.FaderSpec;
import blob.engine.CqConsole;
import blob.engine.DeviceEngine;
import blob.engine.DeviceEngineVariant;
import blob.layout.DeviceMixerModel;
import blob.mixer.MixerDefinition;
import blob.observable.ObservableValue;
import blob.slot.CqPlatform;
import blob.sync.SnapshotHandler;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The CQ engine against the stand-in: the slot by firmware, faders, DCAs and buses on the console's keys. */
class CqEngineTest {
    @TempDir
    File dir;

    @Test
    void listedAndTheEngineSlotFollowsTheFirmware() throws Exception {
        MixerDefinition cq = MixerDefinition.registry().findByKey("cq");
        assertInstanceOf(CqPlatform.class, cq.device);
        assertEquals(List.of("CQ-20", "CQ-18", "CQ-12"), cq.getVariants().stream().map(option -> option.name).toList());
        try (Harness harness = new Harness(dir); CqConsole v11 = new CqConsole(harness, "1.1")) {
            assertEquals(DeviceEngine.class, v11.engine.getClass());
            // Firmware 1.1 has no DCA groups, and its first component is exactly EngineState.
            assertEquals(0, v11.engine.dcaGroups.length);
            assertEquals(blob.state.EngineState.class, v11.engine.components.get(0).getClass());
        }
        try (Harness harness = new Harness(dir); CqConsole v12 = new CqConsole(harness, "1.2")) {
            assertInstanceOf(DeviceEngineVariant.class, v12.engine);
            assertEquals(4, v12.engine.dcaGroups.length);
            assertInstanceOf(blob.state.ExtendedEngineState.class, v12.engine.components.get(0));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void fadersAndDcasGoToTheConsole() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.2")) {
            // The first strip spec lists 16 faders. Fader 13 has no mute, so mutes set on the
            // console are checked on fader 14.
            List<FaderSpec> faders = cq.engine.stripSpecs.get(0).members;
            assertEquals(16, faders.size());
            assertNull(faders.get(13).mute);
            faders.get(3).value.set(0.75f, this);
            faders.get(3).solo.set(true, this);
            cq.engine.dcaGroups[1].name.set("Band", this);
            // List indices match the key numbers: fader 3 maps to "Strip/3/..." and DCA group 1
            // maps to "DCA/1/Name".
            harness.until(() -> cq.has("Strip/3/Fader", 0.75f) && cq.has("Strip/3/Solo", 1) && cq.has("DCA/1/Name", "Band"));
            cq.other.sendSet("Strip/14/Mute", 1);
            harness.until(() -> faders.get(14).mute.getValue());
        }
    }

    @Test
    void busesFollowTheConsoleAndItsSnapshots() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            DeviceMixerModel layout = (DeviceMixerModel) cq.engine.layout;
            assertEquals(6, cq.engine.stripsOf(layout.auxGroup).size());
            cq.other.sendSet("Main/0/Level", 0.5f);
            cq.other.sendSet("Aux/5/Level", 0.25f);
            // The console key "Aux/5/Level" is expected to land on aux strip 1 of the six.
            ObservableValue<?> aux = cq.engine.stripsOf(layout.auxGroup).get(1).processor.getValue("level");
            harness.until(() -> Float.valueOf(0.5f).equals(cq.engine.stripsOf(layout.mainGroup).get(0).processor.getValue("level").getValue())
                    && Float.valueOf(0.25f).equals(aux.getValue()));
            SnapshotHandler snapshots = (SnapshotHandler) cq.engine.components.stream().filter(SnapshotHandler.class::isInstance).findFirst().get();
            // Storing returns the stored snapshot names. The recall must undo the console's later
            // change back to 0.25.
            assertEquals(List.of("A"), snapshots.store("A"));
            cq.other.sendSet("Aux/5/Level", 0.0f);
            harness.until(() -> Float.valueOf(0.0f).equals(aux.getValue()));
            snapshots.recall("A");
            harness.until(() -> Float.valueOf(0.25f).equals(aux.getValue()));
        }
    }

    /**
     * Looks only at direct children of the content panel, not nested ones.
     */
    private static <W> List<W> widgets(Harness harness, Class<W> type) {
        return ((Panel) harness.ui.content).children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static ActionButton button(Panel panel, String text) {
        // Returns the first ActionButton with exactly this text, and throws if there is none.
        return panel.children().stream().filter(ActionButton.class::isInstance).map(ActionButton.class::cast).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void pagesMoveFadersMuteStrip15AndSetAnFxUnit() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.2")) {
            SessionView view = (SessionView) harness.ui.currentScreen;
            List<SessionView.Page> pages = ((MixerDefinition) view.mixerType).pages;
            view.open(pages.get(0));
            // Page 0 shows 16 sliders, two "Mute" toggles and four toggles whose text starts with
            // "DCA".
            assertEquals(16, widgets(harness, Slider.class).size());
            assertEquals(List.of("Mute", "Mute"), widgets(harness, ToggleButton.class).stream().map(ToggleButton::getText).filter("Mute"::equals).toList());
            assertEquals(4, widgets(harness, ToggleButton.class).stream().filter(t -> t.getText().startsWith("DCA")).count());
            widgets(harness, Slider.class).get(2).turn(0.5f);
            // The first "Mute" toggle belongs to strip 14, the first fader that has a mute.
            widgets(harness, ToggleButton.class).stream().filter(t -> t.getText().equals("Mute")).findFirst().orElseThrow().toggle();
            view.open(pages.get(1));
            // "No Effect" and "None" open menus on the harness's top layer. Picking "SpaceVerb" is
            // expected to give FX type 10, and picking "Deep" is expected to give assist value 12.
            button((Panel) harness.ui.content, "No Effect").click();
            button(harness.top(), "SpaceVerb").click();
            button((Panel) harness.ui.content, "None").click();
            button(harness.top(), "Deep").click();
            widgets(harness, Knob.class).get(0).turn(0.25f);
            harness.until(() -> cq.has("Strip/2/Fader", 0.5f) && cq.has("Strip/14/Mute", 1) && cq.has("FX/0/Type", 10) && cq.has("FX/0/Assist", 12)
                    && cq.has("FX/0/P0", cq.engine.effects[0].params[0].get()));
        }
    }
}
