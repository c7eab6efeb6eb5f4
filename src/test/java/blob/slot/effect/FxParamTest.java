/*
 * Checks how console parameter values are viewed and written through ranges, bit switches, a
 * switch group and a linked value. Each test builds DeviceParam objects on a shared SignalBus and
 * registers them, so that bus.receive can deliver raw console values by key, then binds
 * editor-facing views to them. Values flow both ways: a received raw value shows up in the bound
 * view, and setting the view writes the raw parameter. The last test checks Range's mapping to raw
 * integers on its own, without the bus.
 */
package blob.slot.effect;

import blob.bus.SignalBus;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.link.LinkedValue;
import blob.model.ParameterMap;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import blob.range.Range;
import blob.select.SwitchGroup;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** FX unit parameters: views of the console's raw values under the CQ keys. */
class FxParamTest {
    /**
     * Shared by every param of one test; JUnit makes a fresh instance per test, so no bus state
     * carries between tests.
     */
    private final SignalBus bus = new SignalBus();
    private final ParameterMap keys = new ParameterMap();

    /**
     * Creates the parameter for index i of device 0 with a starting value of 0, and registers it
     * so receive calls on its key reach it.
     */
    private DeviceParam param(int i) {
        DeviceParam param = new DeviceParam(this.bus, this.keys.paramKey(0, i), 0.0f);
        this.bus.register(param);
        return param;
    }

    @Test
    void rangeFollowsTheConsoleAndWritesItsNormalisedValue() {
        DeviceParam raw = this.param(2);
        ObservableValue<Float> rate = raw.bindRange("Rate", 1.0f, 20.0f, 0.1f, false, "", 0, 0.5f);
        this.bus.receive(this.keys.paramKey(0, 2), 0.5f);
        // The raw 0.5 sits half way across 1..20: 1 + 0.5 × 19 = 10.5.
        assertEquals(10.5f, rate.getValue(), 1e-4);
        rate.set(20.0f, null);
        // Setting the top of the range writes the normalised raw value 1.0.
        assertEquals(1.0f, raw.getValue(), 1e-6);
    }

    @Test
    void switchGroupTurnsOneBitSwitchOnAndFollowsTheConsole() {
        // Three one-bit switches on params 9, 10 and 11, one per choice of the group.
        List<ObservableValue<Boolean>> switches = List.of(this.param(9).bindBits(null, 0, 1), this.param(10).bindBits(null, 0, 1), this.param(11).bindBits(null, 0, 1));
        SwitchGroup width = new SwitchGroup(new ChoiceParam("Width", new Choice[0]), switches);
        width.set(2, null);
        // Choosing index 2 turns only the third switch on.
        assertEquals(List.of(false, false, true), List.of(switches.get(0).getValue(), switches.get(1).getValue(), switches.get(2).getValue()));
        this.bus.receive(this.keys.paramKey(0, 9), 1);
        // A raw 1 on the first switch's key moves the group's choice to index 0.
        assertEquals(0, width.getValue());
    }

    @Test
    void linkedTimeFollowsTheLeftOnlyWhileLinked() {
        ObservableValue<Boolean> link = this.param(4).bindSwitch("Link");
        ObservableValue<Float> left = this.param(0).bindRange("Delay", 40.0f, 2400.0f, 1.0f, false, " ms", 0, 0.5f);
        LinkedValue<Float> right = new LinkedValue<>(this.param(1).bindRange("Delay", 40.0f, 2400.0f, 1.0f, false, " ms", 0, 0.5f));
        right.linkWhile(link, left);
        left.set(500.0f, null);
        // Before the link is on, the right value keeps its own starting value, the bottom of its
        // 40..2400 range.
        assertEquals(40.0f, right.getValue(), 1e-3);
        link.set(true, null);
        // Turning the link on copies the left value across at once, not just on the next change.
        assertEquals(500.0f, right.getValue(), 1e-3);
        left.set(800.0f, null);
        assertEquals(800.0f, right.getValue(), 1e-3);
    }

    @Test
    void editorRangesMapToTheConsolesRawValuesEitherWay() {
        // Editor values 4.3..20 map onto raw 20521..60359, end to end.
        Range q = new Range(4.3f, 20.0f, 20521, 60359, 0.1f, "", 1, "Q", 0.5f);
        assertEquals(20521, q.toConsole(4.3f));
        assertEquals(60359, q.toConsole(20.0f));
        // Here the raw range runs downward: 46342 stands for 0 and 35747 for 100.
        Range recovery = new Range(0.0f, 100.0f, 46342, 35747, 1.0f, "", 1, "Recovery", 0.5f);
        assertEquals(100.0f, recovery.fromConsole(35747), 1e-3);
        // 41045 sits close to the middle of the raw span, so the test expects it to read as 50.
        assertEquals(50.0f, recovery.fromConsole(41045), 1e-3);
    }
}
