/*
 * Opens the Dynamics or Insert FX page of a console started by the Harness and checks each editor
 * against a second ConsoleLink. A control change must show up as the expected value on its console
 * path, and a value sent by the link must reach the editor's state. The dynamics tests cover the
 * limiter, compressor, multiband, key-filter graphs, output stage and compressor curve. The last
 * test covers the insert and source choosers and a Pitch Doubler dialog. Each test sets up its
 * harness, console and page in the same way and closes the link before the harness.
 */
package blob.dynamics2;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.labels.TextLabel;
import blob.modules.DualFilterModule;
import blob.choosers.Chooser;
import blob.connection.ConsoleLink;
import blob.keyfilter.FilterEffect;
import blob.keyfilter.FilterModeController;
import blob.dynamics.DynamicsEditor;
import blob.knobs.Knob;
import blob.controls.OutputControls;
import blob.modules.DynamicsModule;
import blob.modules.OutputModule;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.view.SessionView;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The Yamaha-like Dynamics and FX Rack pages: each editor's controls are the chosen strip's or slot's console values. */
class DynamicsEditorsTest {
    @TempDir
    File dir;

    /**
     * Picks the nth direct child of a type. Several widgets here sit inside nested panels, so
     * those lookups chain two calls.
     */
    private static <T> T part(Widget panel, Class<T> type, int nth) {
        return ((Panel) panel).children().stream().filter(type::isInstance).map(type::cast).skip(nth).findFirst().orElseThrow();
    }

    @Test
    void dynamicsEditorsDriveTheChosenStrip() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Dynamics")).findFirst().orElseThrow());
            Widget page = (Widget) harness.ui.content;
            // Choosing a slot on the page's chooser sets which strip the editors bind to, and the
            // assertions below expect Ch/2 paths.
            part(page, Chooser.class, 0).refreshSlots(1);
            DynamicsBase.EffectImpl limiter = part(page, DynamicsBase.EffectImpl.class, 0);
            DynamicsPanel compressor = part(page, DynamicsPanel.class, 0);
            MultibandBase.EffectImpl multiband = part(page, MultibandBase.EffectImpl.class, 0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // limiter: switch, Limit/Comp mode and the curve's gain from the reported reduction
                limiter.activeToggle.toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Lim/active", 1));
                // The Comp toggle reads true after the limiter is switched on. It reads false once
                // the Limit toggle has written mode 1.
                assertTrue(limiter.compToggle.getBinding().get());
                limiter.limitToggle.toggle();
                assertEquals(1, consoleValue(other, "Ch/2/Lim/mode", 1));
                assertFalse(limiter.compToggle.getBinding().get());
                other.sendSet("Ch/2/Lim/gr", 0.5F);
                // updateGain runs on every check, so gain is recomputed from the latest reported
                // reduction. A reduction of 0.5 must give -1024.
                harness.until(() -> {
                    limiter.effect.updateGain();
                    return limiter.effect.gain == -1024;
                });

                // compressor: release knob and the gain-reduction bar
                part(compressor, Knob.class, 3).turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "Ch/2/Comp/t", 0.75F));
                CompressorEffect reduction = part(page, CompressorEffect.class, 0);
                other.sendSet("Ch/2/Comp/gr", 0.25F);
                // draw runs on a fresh Canvas at each check so the bar takes in the latest value.
                // A reported 0.25 must show as a gain of 0.75.
                harness.until(() -> {
                    reduction.draw(new Canvas(), 1);
                    return reduction.getGain() == 0.75F;
                });

                // multiband: the first band's ratio steps and threshold
                assertEquals("4:1", multiband.ratioToggles[2].getText());
                multiband.ratioToggles[2].toggle();
                assertEquals(2, consoleValue(other, "Ch/2/Mb/1/ratio", 2));
                assertTrue(multiband.ratioToggles[2].getBinding().get());
                multiband.thresholdParam.turn(-0.5F);
                assertEquals(0.0F, consoleValue(other, "Ch/2/Mb/1/thr", 0.0F));
            }
        }
    }

    @Test
    void keyFilterGraphsFollowModeAndDragSetsTheSlope() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Dynamics")).findFirst().orElseThrow());
            Widget page = (Widget) harness.ui.content;
            FilterEffect graph = part(page, FilterEffect.class, 0);
            FilterModeController modes = part(page, FilterModeController.class, 0);
            graph.setBounds(0, 0, 100, 100);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // low-pass at 12 dB/oct: dragging the slope handle from 6 to 7 octaves halves the slope
                assertTrue(graph.touchDown(70, 50, 0));
                // The slope handle is pressed at (70, 50) of a 100 by 100 graph, and a drag to
                // that same point writes slope 6.
                graph.touchDragged(70, 50);
                assertEquals(6.0F, consoleValue(other, "Ch/1/Key/slope", 6.0F));
                assertEquals(-30.0F, graph.target[40]);
                // After mode 0 is sent, target[0] must become -30 and target[40] 0, so the cut
                // moves to the other end of the array. At the same moment the mode controller must
                // read -30 at index 40.
                other.sendSet("Ch/1/Key/mode", 0);
                harness.until(() -> graph.target[0] == -30.0F && graph.target[40] == 0.0F && modes.target[40] == -30.0F);
                other.sendSet("Ch/1/Key/mode", 1);
                // With mode 1 the mode controller must read 6 at both indices checked.
                harness.until(() -> modes.target[0] == 6.0F && modes.target[40] == 6.0F);
            }
        }
    }

    @Test
    void everyRatioStepShowsClearOfTheKeyGraphsAndHighPassSlopeFollowsTheHandle() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Dynamics")).findFirst().orElseThrow());
            Widget page = (Widget) harness.ui.content;
            // The page gets a 1280 by 760 layout so that the ratio steps have real positions and
            // widths before they are measured.
            page.setBounds(0, 0, 1280, 760);
            MultibandBase.EffectImpl multiband = part(page, MultibandBase.EffectImpl.class, 0);
            FilterEffect graph = part(page, FilterEffect.class, 0);
            assertEquals("10:1", multiband.ratioToggles[4].getText());
            for (ToggleButton step : multiband.ratioToggles) {
                // Each ratio step must have a width and lie between the multiband's left edge and
                // the key graph's left edge.
                assertTrue(step.width > 0 && step.x >= multiband.x && step.x + step.width <= graph.x);
            }
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // high-pass: the handle one octave below the cutoff, dragged 24 dB down
                other.sendSet("Ch/1/Key/mode", 0);
                harness.until(() -> graph.target[40] == 0.0F);
                // The bounds are set again after the mode change so the touch points map onto a
                // 100 by 100 graph.
                graph.setBounds(0, 0, 100, 100);
                assertTrue(graph.touchDown(40, 50, 0));
                // The drag from y 50 to y 75 covers a quarter of the height and must write slope
                // 24.
                graph.touchDragged(40, 75);
                assertEquals(24.0F, consoleValue(other, "Ch/1/Key/slope", 24.0F));
            }
        }
    }

    @Test
    void outputStageDrivesTheStrip() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Dynamics")).findFirst().orElseThrow());
            // OutputControls sits inside the OutputModule, hence the two chained lookups.
            OutputControls controls = part(part((Widget) harness.ui.content, OutputModule.class, 0), OutputControls.class, 0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                controls.mixKnob.turn(0.25F);
                assertEquals(0.75F, consoleValue(other, "Ch/1/Out/mix", 0.75F));
                controls.phaseToggle.toggle();
                assertEquals(1, consoleValue(other, "Ch/1/Out/phase", 1));
                other.sendSet("Ch/1/Out/gr", 0.5F);
                // The output meter's source must carry the reduction of 0.5 sent by the link.
                harness.until(() -> controls.meter.source.getValue() == 0.5F);
            }
        }
    }

    @Test
    void compressorCurveHandlesSetItsValues() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Dynamics")).findFirst().orElseThrow());
            DynamicsModule editor = part((Widget) harness.ui.content, DynamicsModule.class, 0);
            DynamicsModule.CurveNode curve = part(editor, DynamicsModule.CurveNode.class, 0);
            curve.setBounds(0, 0, 100, 100);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // the threshold handle goes where it is dragged to; the knee handle sets ratio (x) and knee (y)
                assertTrue(curve.touchDown(0, 100, 0));
                curve.touchDragged(40, 100);
                assertEquals(0.4F, consoleValue(other, "Ch/1/Dyn/thr", 0.4F));
                // The press at (75, 50) grabs the knee handle. The drag to (50, 60) must write
                // ratio 0.5 and knee 0.1.
                assertTrue(curve.touchDown(75, 50, 0));
                curve.touchDragged(50, 60);
                assertEquals(0.5F, consoleValue(other, "Ch/1/Dyn/ratio", 0.5F));
                assertEquals(0.1F, consoleValue(other, "Ch/1/Dyn/knee", 0.1F));
                // The first toggle of the first Section writes Ch/1/Dyn/exp.
                part(part(editor, DynamicsEditor.Section.class, 0), ToggleButton.class, 0).toggle();
                assertEquals(1, consoleValue(other, "Ch/1/Dyn/exp", 1));
            }
        }
    }

    @Test
    void rackSlotsChooseInsertsAndSources() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "yamaha");
            SessionView view = harness.connectTo("yamaha", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Insert FX")).findFirst().orElseThrow());
            Widget page = (Widget) harness.ui.content;
            InsertFxPanel inserts = part(page, InsertFxPanel.class, 0);
            SourceFxPanel sources = part(page, SourceFxPanel.class, 0);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Insert FX: the chosen strip's insert takes the slot's side; its switch shows that insert's
                inserts.leftControl.refreshSlots(3);
                assertEquals(1, consoleValue(other, "Ch/3/Ins/fx", 1));
                assertEquals("Ch 3", inserts.leftControl.getText());
                inserts.leftToggle.toggle();
                assertEquals(1, consoleValue(other, "Ch/3/FxIns/Pre/On", 1));
                // Choosing the same strip on the right chooser writes 2 and takes the insert from
                // the left side, which goes back to None with its toggle unbound.
                inserts.rightControl.refreshSlots(3);
                assertEquals(2, consoleValue(other, "Ch/3/Ins/fx", 2));
                assertEquals("None", inserts.leftControl.getText());
                assertNull(inserts.leftToggle.getBinding());

                // Source FX: the chosen source, and the return's FX switch
                sources.leftControl.refreshSlots(2);
                assertEquals(2, consoleValue(other, "Fx/1/SrcL", 2));
                sources.leftToggle.toggle();
                assertEquals(1, consoleValue(other, "FxR/1/fx", 1));
                other.sendSet("Fx/1/SrcR", 4);
                harness.until(() -> sources.rightControl.getText().equals("Ch 4"));

                // the slot's Pitch Doubler: each voice's pitch-mod switch, and the width
                part(page, ActionButton.class, 1).click();
                DualFilterModule doubler = part((Widget) harness.top(), DualFilterModule.class, 0);
                Panel right = part(doubler, Panel.class, 1);
                assertEquals("Voice 2", ((TextLabel) right.children().get(1)).getText());
                ((ToggleButton) right.children().get(6)).toggle();
                assertEquals(1.0F, consoleValue(other, "Fx/2/pd/11", 1.0F));
                part(doubler, Knob.class, 0).turn(0.25F);
                assertEquals(0.25F, consoleValue(other, "Fx/2/pd/8", 0.25F));
                // the voice's own switch and its Pitch Mod switch; the time slider turns over the scale's travel
                ((ToggleButton) right.children().get(0)).toggle();
                assertEquals(1.0F, consoleValue(other, "Fx/2/pd/15", 1.0F));
                ((ToggleButton) right.children().get(5)).toggle();
                assertEquals(0.0F, consoleValue(other, "Fx/2/pd/11", 0.0F));
                ((Knob) right.children().get(2)).turn(0.5F);
                assertEquals(0.5F, consoleValue(other, "Fx/2/pd/1", 0.5F));
                // every control inside the dialog
                blob.dialog.Dialog dialog = harness.top();
                // The dialog is laid out for a 1280 by 800 size before its children's bounds are
                // checked.
                dialog.place(1280, 800);
                // Every child of the voice panel must lie within the dialog's left, right and
                // bottom edges. The top edge is not checked.
                for (Widget control : right.children()) {
                    assertTrue(control.x >= dialog.x && control.x + control.width <= dialog.x + dialog.width && control.y + control.height <= dialog.y + dialog.height);
                }
            }
        }
    }
}
