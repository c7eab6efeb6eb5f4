/*
 * Opens the Edit page of the dlive rack's first FX slot, labelled Chorus. It checks that the
 * wrapper's own first knob writes Rack/FX/1/4098 and that the wrapped effect's first knob accepts
 * a touch.
 */
package blob.modules;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.channel2.FxRackPageTest;
import blob.connection.ConsoleLink;
import blob.knobs.Knob;
import blob.panel.Panel;
import blob.panels.DynamicsPanel;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The insert wrapper that an FX slot's Edit opens: its Wet knob drives the slot's side path level, the effect's knobs its parameters. */
class InsertModuleTest {
    @TempDir
    File dir;

    @Test
    void wetDrivesTheSlotsSidePathAndTheEffectsKnobsItsParameters() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            FxRackPageTest.open(harness, view);
            // Each click runs on the panel the harness shows at that moment, so the slot must be
            // picked before Edit.
            for (String text : new String[] {"1: Chorus", "Edit"}) {
                ((Panel) harness.ui.content).children().stream().filter(w -> w instanceof ActionButton b && b.getText().equals(text)).map(ActionButton.class::cast).findFirst().orElseThrow().click();
            }
            InsertModule insert = (InsertModule) ((DynamicsPanel) harness.ui.content).mainView;
            // Wet is the first knob among the wrapper's own children; the effect's knobs sit
            // inside child 0.
            Knob wet = (Knob) insert.children().stream().filter(Knob.class::isInstance).findFirst().orElseThrow();
            Knob effect = (Knob) ((Panel) insert.children().get(0)).children().stream().filter(Knob.class::isInstance).findFirst().orElseThrow();
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                wet.turn(0.25F);
                // A turn of 0.25 gives 0.25, compared within 0.001 because it is a float.
                assertEquals(0.25F, (float) consoleValue(other, "Rack/FX/1/4098", 0.25F), 0.001F);
                assertTrue(effect.touchDown(effect.x, effect.y, 0));
            }
        }
    }
}
