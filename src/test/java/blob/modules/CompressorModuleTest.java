/*
 * Opens the Dyn8 editor of the first DynFX slot on a dlive console through the FX rack page. It
 * checks that the editor's widgets write the slot's Rack/DynFX/1 parameters, which a second
 * connection polls. It covers the switch between band editor and EQ view, a band's switch and
 * ratio, the bypass toggle's inverted binding, trim, the sidechain source choice, and dragging a
 * crossover on the graph. Widgets are found by type and ordinal, so the ordinals tie the test to
 * the editor's layout.
 */
package blob.modules;

import blob.Harness;
import blob.bands.BandEditor;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.channel2.Dyn8Processor;
import blob.channel2.EffectRack;
import blob.channel2.FxRackPageTest;
import blob.connection.ConsoleLink;
import blob.eq.EqView;
import blob.knobs.Knob;
import blob.panel.Panel;
import blob.panels.DynamicsPanel;
import blob.source.SourceSelector;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Dyn8 editor of a DynFX slot, as its insert mode page opens it. */
class CompressorModuleTest {
    @TempDir
    File dir;

    /**
     * Returns the nth child of the given type, counting from 0 in child order, and throws if the
     * panel has fewer than nth+1 such children.
     */
    private static <T> T part(Widget panel, Class<T> type, int nth) {
        return ((Panel) panel).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    /**
     * Clicks the first ActionButton whose text equals the given text exactly, and throws if none
     * matches.
     */
    private static void click(Object panel, String text) {
        ((Panel) panel).children().stream().filter(w -> w instanceof ActionButton b && b.getText().equals(text)).map(ActionButton.class::cast).findFirst().orElseThrow().click();
    }

    @Test
    void theEditorDrivesTheSlotsDyn8() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            // The first entry of bank 2 is cast to Dyn8Processor; its parameters are the
            // Rack/DynFX/1 keys checked below.
            Dyn8Processor dyn8 = (Dyn8Processor) rack.getBank(2).get(0);
            FxRackPageTest.open(harness, view);
            // Each click acts on the panel that the previous click left showing: first the DynFX
            // tab, then slot 1 by its name, then Edit.
            for (String text : new String[] {"DynFX", "1: " + dyn8.getName(), "Edit"}) {
                click(harness.ui.content, text);
            }
            DynamicsPanel panel = (DynamicsPanel) harness.ui.content;
            CompressorModule editor = (CompressorModule) panel.mainView;
            // Bounds give the editor a layout, so the graph's x, y and width used in the drag
            // below have real values.
            panel.setBounds(0, 0, 1280, 800);
            assertEquals(4096, editor.host.flags);
            BandEditor bands = part(editor, BandEditor.class, 0);
            EqView eq = part(editor, EqView.class, 0);
            Panel global = (Panel) editor.children().get(0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // MultiBD4 / DynEQ4
                assertTrue(bands.isVisible() && !eq.isVisible());
                // Toggle 1 shows the EQ view and hides the bands, and toggle 0 brings the bands
                // back.
                part(editor, ToggleButton.class, 1).toggle();
                assertTrue(eq.isVisible() && !bands.isVisible());
                // A full turn of the EQ's knob 2 sends 108, the top of the 0..108 gain step range,
                // to parameter 39.
                part(eq, Knob.class, 2).turn(1.0F);
                assertEquals(108.0F, consoleValue(other, "Rack/DynFX/1/39", 108.0F));
                part(editor, ToggleButton.class, 0).toggle();
                assertTrue(bands.isVisible());

                // band 2: switch, ratio
                part(bands, ToggleButton.class, 3).toggle();
                // Switching the band on writes 1 to parameter 6, and a full turn of its ratio knob
                // writes 20 to parameter 14.
                part(bands, ToggleButton.class, 0).toggle();
                assertEquals(1.0F, consoleValue(other, "Rack/DynFX/1/6", 1.0F));
                part(bands, Knob.class, 2).turn(1.0F);
                assertEquals(20.0F, consoleValue(other, "Rack/DynFX/1/14", 20.0F));
                // Time setting 3 hides band knobs 3 and 4.
                dyn8.dynamicsSection.timeParam.set(3, this);
                assertFalse(part(bands, Knob.class, 3).isVisible() || part(bands, Knob.class, 4).isVisible());

                // Bypass shows the inverse of the enable flag
                ToggleButton bypass = part(global, ToggleButton.class, 1);
                // Bypass starts on because the enable flag starts off. Toggling it writes 1 to
                // parameter 59 and turns bypass off.
                assertTrue(bypass.getBinding().getValue() && !dyn8.enabledParam.getValue());
                bypass.toggle();
                assertEquals(1.0F, consoleValue(other, "Rack/DynFX/1/59", 1.0F));
                assertFalse(bypass.getBinding().getValue());
                part(global, Knob.class, 0).turn(1.0F);
                // A full trim turn reads 32888, which under 32768 + dB*10 is +12 dB.
                assertEquals(32888.0F, consoleValue(other, "Rack/DynFX/1/0", 32888.0F));
                SourceSelector source = part(global, SourceSelector.class, 0);
                source.click();
                ((blob.buttons.ActionButton) harness.top().children().get(2)).click();
                assertEquals(2, dyn8.filterSection.getSelectedSource().get());

                // dragging band 1's crossover
                BandEditor.Graph graph = part(bands, BandEditor.Graph.class, 0);
                assertTrue(graph.touchDown(graph.x, graph.y + 10, 0));
                // The graph's x axis runs over three decades from 20 Hz in log10. So x + width *
                // log10(1000/20)/3, about x + 0.566*width, lands on 1000 Hz, and parameter 17 is
                // checked within 1 Hz.
                graph.touchDragged(graph.x + graph.width * (float) Math.log10(1000.0 / 20.0) / 3.0F, graph.y + 10);
                graph.touchUp(0, 0, 0);
                assertEquals(1000.0F, (float) consoleValue(other, "Rack/DynFX/1/17", 1000.0F), 1.0F);
            }
        }
    }
}
