/*
 * Opens the FX Rack page through the Harness and checks one EffectBank in both directions against
 * a second ConsoleLink. Slot 3, at index 2, writes a parameter, the global value and its type, and
 * type 14 builds a Reverb module. A type sent for slot 2 builds that slot's module. Routing writes
 * an ins string, a dsp Route message updates the count and type at modules[5], and the page's "3:
 * " button opens that slot's knobs.
 */
package blob.effect2;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The SQ 8-slot FX rack against the stand-in: parameters, effect type, source and route, both ways. */
class RackPageTest {
    @TempDir
    File dir;

    @Test
    void slotsSendTheirValuesTypesAndRoutesAndFollowTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX Rack")).findFirst().orElseThrow());
            RackPage page = (RackPage) harness.ui.content;
            EffectBank bank = RackPage.rack(view);
            EffectSlot slot = bank.modules[2];
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Arrays are zero-based, so params[5] of modules[2] lands on FX/3/5. The slot
                // number in the path is one more than the array index.
                slot.params[5].set(0.25f, this);
                bank.globalParam.set(0.5f, this);
                assertEquals(0.25f, consoleValue(other, "FX/3/5", 0.25f));
                assertEquals(0.5f, consoleValue(other, "FX/Global", 0.5f));
                slot.selector.set(14, this);
                assertEquals(14, consoleValue(other, "FX/3/Type", 14));
                assertInstanceOf(blob.effects2.Reverb.class, slot.module);
                other.sendSet("FX/2/Type", 8);
                // The type comes from the link, so the test waits for both the selector value 8
                // and a module built on modules[1].
                harness.until(() -> bank.modules[1].selector.getValue() == 8 && bank.modules[1].module != null);

                assertEquals(4, slot.getSourceOptions().length);
                assertEquals(1, slot.getParams(21).groupCount());
                slot.setRouting(3, 5);
                assertEquals("3/43/2/24/2", consoleValue(other, "ins", "3/43/2/24/2"));
                // OR-ing 5 into 0x2B00 gives 0x2B05. The message must leave modules[5] with count
                // 15 and type 4.
                other.sendSet("dsp", "Route/4/15/" + (0x2B00 | 5));
                harness.until(() -> bank.modules[5].countParam.getValue() == 15 && bank.modules[5].typeParam.getValue() == 4);
                // The bank's first point must take as its input the sends output of the first
                // FX-return strip, the same object.
                assertSame(view.console.strips[view.console.layout.fxReturns.start].sendsOut, bank.createPoint(0, 0).firstInput);

                // The button whose text starts with "3: " opens slot 3 on the page, which must
                // then show more than one knob.
                page.children().stream().filter(w -> w instanceof ActionButton b && b.getText().startsWith("3: ")).map(ActionButton.class::cast).findFirst().orElseThrow().click();
                assertTrue(page.children().stream().filter(Knob.class::isInstance).count() > 1);
            }
        }
    }
}
