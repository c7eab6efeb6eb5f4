/*
 * Connects a session to a console started with the dlive model, opens the FX rack page and checks
 * the chain rack it builds. It covers the bank names, which slot indexes hold FX, UltraFX and
 * DynFX devices, and how many catalogue entries each offers. It also checks which editor a type
 * brings up, and that types and a DynFX source reach the console. It ends by filtering a
 * hand-built route list through the FX slot.
 */
package blob.effects.chain;

import blob.Harness;
import blob.channel2.EffectRack;
import blob.channel2.FxRackPageTest;
import blob.channel2.InsertEffect;
import blob.connection.ConsoleLink;
import blob.effects.module.GuitarEffectChainDevice;
import blob.effects.module.QuadHarmoniserModule;
import blob.effects.module.SpacesReverb;
import blob.fxpanels.PitchDoublerUi;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The dLive chain rack against the stand-in: FX, Ultra FX and DynFX slots, their catalogues, types, routes and DynFX sources. */
class ChainRackTest {
    @TempDir
    File dir;

    @Test
    void slotsOfferTheirCataloguesSendTheirTypesAndFilterTheirRoutes() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            SessionView view = harness.connectTo("dlive", port);
            FxRackPageTest.open(harness, view);
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            assertInstanceOf(GuitarEffectChainFactory.class, rack);
            assertEquals(List.of("FX", "UltraFX", "DynFX"), rack.getBankNames().stream().map(n -> n.label).toList());
            // Indexes 0, 16 and 24 are read as the first slot of the FX, UltraFX and DynFX banks;
            // the casts fail if that layout moves.
            GuitarEffectChain fx = (GuitarEffectChain) rack.modules[0];
            GuitarEffectChainDevice ultra = (GuitarEffectChainDevice) rack.modules[16];
            InsertEffect dyn = (InsertEffect) rack.modules[24];
            assertEquals(22, fx.getModules().length);
            assertEquals(11, ultra.getModules().length);
            assertEquals(0, dyn.getModules().length);
            // Before any edit the UltraFX slot already holds type 28, whose editor is the
            // SpacesReverb.
            assertEquals(28, ultra.selector.getValue());
            assertInstanceOf(SpacesReverb.class, rack.editors.get(16));
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                fx.selector.set(26, this);
                ultra.selector.set(34, this);
                assertEquals(26, consoleValue(other, "Rack/FX/1/4096", 26));
                assertEquals(34, consoleValue(other, "Rack/UFX/1/4096", 34));
                // Changing a type replaces the editor at the same index, so editors 0 and 16 must
                // both be swapped before the wait ends.
                harness.until(() -> rack.editors.get(0) instanceof PitchDoublerUi && rack.editors.get(16) instanceof QuadHarmoniserModule);

                // The test pairs trailing bytes 1, 2 with source 258. After the source is set to 5
                // it expects trailing bytes 0, 5, while the eight leading bytes of 9 come back
                // unchanged.
                other.sendSet("Address/12288", new byte[] {9, 9, 9, 9, 9, 9, 9, 9, 1, 2});
                harness.until(() -> dyn.processor.getSelectedSource().getValue() == 258);
                dyn.processor.getSelectedSource().set(5, this);
                byte[] expected = {9, 9, 9, 9, 9, 9, 9, 9, 0, 5};
                // Polls up to 100 times at 20 ms, about two seconds, for the rewritten block
                // before the final assertion.
                for (int i = 0; i < 100 && !Arrays.equals(expected, (byte[]) Harness.kept(other, "Address/12288", 1).get("Address/12288")); ++i) {
                    Thread.sleep(20);
                }
                assertArrayEquals(expected, (byte[]) Harness.kept(other, "Address/12288", 1).get("Address/12288"));
            }
            GroupList<Port> routes = new GroupList<>();
            // Ten one-port groups with assorted ids; the FX slot's filter must keep only id 0.
            for (int id : new int[] {0, 16, 19, 25, 27, 28, 30, 33, 41, 45}) {
                Track<Port> track = new Track<>("T" + id, id);
                track.items.add(new Port(0));
                routes.addGroup(track);
            }
            assertEquals(List.of(0), FxRackPageTest.ids(fx.filterRoutes(routes)));
        }
    }
}
