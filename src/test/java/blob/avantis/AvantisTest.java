/*
 * Checks the Avantis family: the registry lists its device with its mix options, and the firmware
 * string picks the model variant, so "1.25" yields AvantisModelB and "2.1" AvantisModelD. Choice
 * lists for processing parameters differ between variants and between channels. Two tests change a
 * channel's parameters, either on the model or through the processing page, then read back over a
 * second ConsoleLink the integer codes the console kept under Input/3/.
 */
package blob.avantis;

import blob.Harness;
import blob.bus.SignalBus;
import blob.buttons.ActionButton;
import blob.connection.ConsoleLink;
import blob.field.ChoiceField;
import blob.labels.TextLabel;
import blob.mixer.MixerDefinition;
import blob.model.AvantisModel;
import blob.model.AvantisModelB;
import blob.model.AvantisModelD;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Avantis family against the stand-in: the variant by firmware and a channel's processing. */
class AvantisTest {
    /**
     * A fresh temporary directory per test for the harness's files.
     */
    @TempDir
    File dir;

    /**
     * Maps a choice parameter's items to their labels in order, so the lists the UI would show can
     * be compared.
     */
    private static List<String> labels(Parameter<?> choice) {
        return Arrays.stream(choice.choices.items).map(c -> c.label).toList();
    }

    @Test
    void listedAndConnectsWithTheVariantOfTheFirmware() throws Exception {
        assertInstanceOf(AvantisDevice.class, MixerDefinition.registry().findByKey("avantis").device);
        var mixes = MixerDefinition.registry().findByKey("avantis").device.getMixOptions();
        // Option 55 is labelled "Mix 56" with value 55 and option 56 "Stereo Mix 1" with value 56,
        // so at these positions the value equals the index while the mix label counts from one.
        assertEquals(List.of("Mix 56", "55", "Stereo Mix 1", "56"), List.of(mixes[55].label, "" + mixes[55].value, mixes[56].label, "" + mixes[56].value));
        try (Harness harness = new Harness(dir)) {
            harness.connectTo("avantis", harness.console("--model", "avantis", "--firmware", "1.25"));
            assertInstanceOf(AvantisModelB.class, harness.session.model);
        }
    }

    @Test
    void choicesFollowTheVariantFlags() {
        // The device gets its own SignalBus and a link over a Connection on that bus with no
        // console behind it, since only the variants' choice lists are inspected here.
        AvantisDevice device = new AvantisDevice();
        device.host.bus = new SignalBus();
        device.createLink(new blob.comms.Connection(device.host.bus), null);
        // variantFor takes 0 and a firmware string; "1.13" and "V1.40", the latter with a leading
        // V, give two variants whose lists differ.
        AvantisModel a = (AvantisModel) device.variantFor(0, "1.13").createModel();
        AvantisModel c = (AvantisModel) device.variantFor(0, "V1.40").createModel();
        // Under 1.13 the cm list has 9 entries and gqM lacks 12-PEQ; under V1.40 channel 63 has
        // "Bus" at cm index 9, channel 0 lacks "Comp Stortion" and gqM offers 12-PEQ.
        assertEquals(9, labels(a.parameter(0, "cm")).size());
        assertFalse(labels(a.parameter(0, "gqM")).contains("12-PEQ"));
        assertEquals("Bus", labels(c.parameter(63, "cm")).get(9));
        assertFalse(labels(c.parameter(0, "cm")).contains("Comp Stortion"));
        assertTrue(labels(c.parameter(0, "gqM")).contains("12-PEQ"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void processingParametersTravelAsConsoleCodes() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "avantis", "--firmware", "2.1");
            harness.connectTo("avantis", port);
            AvantisModelD model = (AvantisModelD) harness.session.model;
            // Unchecked casts, as model.parameter returns a wildcard type.
            Parameter<Integer> cm = (Parameter<Integer>) model.parameter(2, "cm");
            Parameter<Integer> gm = (Parameter<Integer>) model.parameter(2, "gm");
            assertEquals("Comp Stortion", labels(cm).get(10));
            assertEquals(List.of("None", "Dual-Valve Stage", "Tube Stage"), labels(model.parameter(2, "pm")));
            Parameter<Integer> neq = (Parameter<Integer>) model.parameter(2, "neqTypeF");
            // cm choice 10 is kept by the console as 10, but neqTypeF choice 1 arrives as 516, so
            // for neqTypeF the choice index and the console code differ; model channel 2 appears
            // under Input/3/.
            cm.set(10, this);
            neq.set(1, this);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                Map<String, Object> values = Harness.kept(other, "Input/3/", 2);
                assertEquals(Map.of("Input/3/cm", 10, "Input/3/neqTypeF", 516), values);
                // The reverse direction: a set from the other link reaches the model's gm
                // parameter.
                other.sendSet("Input/3/gm", 3);
                harness.until(() -> gm.get() == 3);
            }
        }
    }

    /**
     * Finds a button by exact text on the given panel, failing the test when none matches.
     */
    private static ActionButton button(Panel panel, String text) {
        return panel.children().stream().filter(ActionButton.class::isInstance).map(ActionButton.class::cast).filter(b -> b.getText().equals(text)).findFirst().orElseThrow();
    }

    @Test
    void processingPageChoosesAnInputsCompModel() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "avantis", "--firmware", "2.0");
            SessionView view = harness.connectTo("avantis", port);
            // Page 0 is opened, the "Input 1" button brings up a picker on top, and "Input 3" is
            // picked from it.
            view.open(((MixerDefinition) view.mixerType).pages.get(0));
            Panel page = (Panel) harness.ui.content;
            button(page, "Input 1").click();
            button(harness.top(), "Input 3").click();
            List<?> children = page.children();
            // The cm field is taken as the widget right after the "Mode (cm)" label among the
            // page's children.
            ChoiceField cm = (ChoiceField) children.get(children.indexOf(children.stream().filter(w -> w instanceof TextLabel label && label.getText().equals("Mode (cm)")).findFirst().orElseThrow()) + 1);
            cm.click();
            button(harness.top(), "Comp Stortion").click();
            assertEquals("Comp Stortion", cm.getText());
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Exactly one value is kept under Input/3/, the code 10 for the chosen mode.
                assertEquals(Map.of("Input/3/cm", 10), Harness.kept(other, "Input/3/", 1));
            }
        }
    }
}
