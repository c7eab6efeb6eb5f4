/*
 * Tests that check the CQ engine's effect units against the console. Choosing a type through a
 * unit's selector swaps the unit's module straight away and sends the type to the console. A type
 * set on the console swaps only that unit's module. Each type's parameters are written from both
 * sides, and the FX-Assist value is kept separately per unit.
 */
package blob.engine.effect;

import blob.Harness;
import blob.effect.EasyReverbEffect;
import blob.effect.EffectBank;
import blob.effect.TapDelayEffect;
import blob.engine.CqConsole;
import blob.observable.ObservableValue;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** The CQ FX bank against the stand-in: effect types, their parameters and FX-Assist per unit. */
@SuppressWarnings("unchecked")
class FxBankTest {
    @TempDir
    File dir;

    @Test
    void eachUnitChoosesItsTypeOnTheConsole() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit0 = (EffectBank) cq.engine.effects[0];
            EffectBank unit1 = (EffectBank) cq.engine.effects[1];
            assertEquals(12, unit0.getModules().length);
            unit0.selector.set(8, this);
            // The module swap happens during the set call itself, before the console is asked.
            assertInstanceOf(EasyReverbEffect.class, unit0.module);
            harness.until(() -> cq.has("FX/0/Type", 8));
            cq.other.sendSet("FX/1/Type", 6);
            harness.until(() -> unit1.module instanceof TapDelayEffect);
            assertInstanceOf(EasyReverbEffect.class, unit0.module);
        }
    }

    @Test
    void eachParameterSetReadsAndWritesItsParameters() throws Exception {
        // A parameter of each type 2..12 and the raw parameter that it shows.
        String[] keys = {"speed", "rate", "delay", "rate", "fbk", "size", "size", "echoLevel", "decay", "fbk", "fbk"};
        int[] raws = {2, 1, 3, 2, 2, 1, 8, 11, 0, 2, 2};
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit = (EffectBank) cq.engine.effects[2];
            for (int type = 2; type <= 12; ++type) {
                unit.selector.set(type, this);
                String raw = "FX/2/P" + raws[type - 2];
                ObservableValue<Object> param = (ObservableValue<Object>) unit.module.params.get(keys[type - 2]);
                // The value read before the console sends 1.0 is the value that writes back as raw
                // 0.0.
                Object low = param.getValue();
                cq.other.sendSet(raw, 1.0f);
                harness.until(() -> !low.equals(param.getValue()));
                param.set(low, this);
                harness.until(() -> cq.has(raw, 0.0f));
            }
        }
    }

    @Test
    void fxAssistIsPerUnit() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            EffectBank unit0 = (EffectBank) cq.engine.effects[0];
            EffectBank unit1 = (EffectBank) cq.engine.effects[1];
            unit0.selector.set(6, this);
            unit1.selector.set(6, this);
            ObservableValue<Integer> assist0 = (ObservableValue<Integer>) unit0.module.params.get("fxAs");
            ObservableValue<Integer> assist1 = (ObservableValue<Integer>) unit1.module.params.get("fxAs");
            // Assist value 1 on unit 0 is stored on the console as 29. Raw 32 on unit 1 reads back
            // as 2, and the other unit does not change.
            assist0.set(1, this);
            harness.until(() -> cq.has("FX/0/Assist", 29));
            assertEquals(0, assist1.getValue());
            cq.other.sendSet("FX/1/Assist", 32);
            harness.until(() -> assist1.getValue() == 2);
            assertEquals(1, assist0.getValue());
        }
    }
}
