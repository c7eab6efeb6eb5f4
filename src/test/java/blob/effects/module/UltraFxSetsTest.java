/*
 * Builds each UltraFX and Essential parameter set on one shared 65-parameter slot whose parameters
 * are registered on the bus of a CqConsole. It then checks traffic both ways. Values pushed from
 * the console's other side must change every parameter view of every set, and setting views back
 * must send the matching keys. A second test reads the group structure that buildParams lays out
 * for the SpacesReverb and DualHarmoniserModule sets.
 */
package blob.effects.module;

import blob.Harness;
import blob.bus.SignalBus;
import blob.engine.CqConsole;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.observable.ObservableValue;
import blob.params.DeviceParam;
import blob.slots.SlotBase;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The UltraFX and Essential parameter sets on a 65-parameter slot whose parameters are console values. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class UltraFxSetsTest {
    @TempDir
    File dir;

    /** A 65-parameter UltraFX slot on the console's bus. */
    public static final class UltraSlot extends SlotBase<Object> {
        /**
         * Each parameter starts at 0.0 under key UFX/0/Pn and is registered on the bus so console
         * messages reach it; every set built in a test shares these 65.
         */
        public UltraSlot(SignalBus bus) {
            super(null, 0, 0, new DeviceParam[65], null);
            for (int i = 0; i < 65; ++i) {
                this.params[i] = new DeviceParam(bus, "UFX/0/P" + i, 0.0f);
                bus.register(this.params[i]);
            }
        }

        @Override
        public ModuleBase<?> createModule(int type) {
            return null;
        }

        @Override
        public ModuleInfo[] getModules() {
            return new ModuleInfo[0];
        }
    }

    @Test
    void eachSetShowsAndSetsItsConsoleParameters() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            ModuleBase<?>[] sets = {new SpacesReverb(slot), new PlateReverbModule(slot), new VocalTuner(slot), new VocalGridder(slot),
                    new VocalShifter(slot), new DualHarmoniserModule(slot), new QuadHarmoniserModule(slot), new MidiHarmoniserModule(slot), new SaturatorModule(slot),
                    new AmpCabDistortionModule(slot), new EssentialPlateModule(slot), new EssentialReverbModule(slot),
                    new EssentialRoomModule(slot), new EssentialSaturatorModule(slot), new EssentialVocalPlateModule(slot)};
            // Views and their first values are added in the same order, so index i in both lists
            // refers to the same parameter view.
            List<ObservableValue> views = new ArrayList<>();
            List<Object> first = new ArrayList<>();
            for (ModuleBase<?> set : sets) {
                set.buildParams();
                assertFalse(set.params.isEmpty(), set.getName());
                for (ObservableValue<?> view : set.params.values()) {
                    views.add(view);
                    first.add(view.getValue());
                }
            }
            // The console moves every parameter: every value of every set follows.
            for (int i = 0; i < 65; ++i) {
                cq.other.sendSet("UFX/0/P" + i, 0.5f);
            }
            // P64 is sent last, so its arrival is taken as the sign that the whole batch has
            // landed.
            harness.until(() -> slot.params[64].getValue() == 0.5f);
            for (int i = 0; i < views.size(); ++i) {
                // Every view must move away from its first value, so no parameter of any set may
                // ignore console input.
                assertNotEquals(first.get(i), views.get(i).getValue());
            }
            // Setting each value back sends its parameter to the console.
            for (int i = 0; i < views.size(); ++i) {
                views.get(i).set(first.get(i), this);
            }
            // Only parameters driven back to 0.0 are counted, and each must also reach the
            // console; more than 40 of the 65 must do so.
            int reset = 0;
            for (int i = 0; i < 65; ++i) {
                if (slot.params[i].getValue() == 0.0f) {
                    String key = "UFX/0/P" + i;
                    harness.until(() -> cq.has(key, 0.0f));
                    ++reset;
                }
            }
            assertTrue(reset > 40);
        }
    }

    @Test
    void groupsHoldVoicesAndEchoTaps() throws Exception {
        try (Harness harness = new Harness(dir); CqConsole cq = new CqConsole(harness, "1.1")) {
            UltraSlot slot = new UltraSlot(cq.engine.getBus());
            SpacesReverb spaces = new SpacesReverb(slot);
            spaces.buildParams();
            // buildParams puts the echoes group first, holding 6 children.
            assertEquals("echoes", spaces.groups.get(0).getMeta().id);
            assertEquals(6, spaces.groups.get(0).getChildren().size());
            DualHarmoniserModule dual = new DualHarmoniserModule(slot);
            dual.buildParams();
            // Child 1 of the first group has an on switch wired to P8; switching it on must send
            // 1.0.
            ObservableValue<Boolean> on = (ObservableValue<Boolean>) dual.groups.get(0).getChildren().get(1).getValue("on");
            on.set(true, this);
            harness.until(() -> cq.has("UFX/0/P8", 1.0f));
        }
    }
}
