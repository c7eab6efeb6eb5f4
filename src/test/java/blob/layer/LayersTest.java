/*
 * Exercises DefaultLayerManager on a connected session. It covers the default fit-mode layers,
 * refitting to a fixed layer size, and moving, duplicating, removing and adding layers. It also
 * covers the bus master and sends-on-fader selections, stepping to the next active strip, and a
 * save and reload through layer.json. A separate test checks ChannelRef.find on a span with a
 * negative start.
 */
package blob.layer;

import blob.Harness;
import blob.channel.Lookup;
import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;
import blob.save.ChannelRef;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The fader layers of a Yamaha-like console, against the stand-in. */
class LayersTest {
    @TempDir
    File dir;

    /**
     * Each layer is written as name:slot count, so one list comparison covers order, names and
     * sizes.
     */
    private static List<String> names(DefaultLayerManager layers) {
        return layers.getLayers().stream().map(l -> l.name + ":" + l.getSlotCount()).toList();
    }

    @Test
    void layersAreBuiltEditedSelectedAndSavedToLayerJson() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("yamaha", harness.console("--model", "yamaha"));
            DefaultLayerManager layers = (DefaultLayerManager) view.console.components.stream().filter(LayerManager.class::isInstance).findFirst().orElseThrow();
            assertTrue(layers.isFitMode());
            // In fit mode each group of channel types gets one layer; the effective count matches
            // the 20-slot first layer.
            assertEquals(List.of("Input/Aux:20", "FX return:4", "Mix/Main:9", "Matrix:4"), names(layers));
            assertEquals(20, layers.getEffectiveLayerCount());

            harness.session.settings.layerSize = 8;
            // With layerSize 8, refitting splits the 16 inputs into two layers of 8 and splits
            // Input/Aux and Mix/Main into separate Aux, Mix and Main layers.
            layers.fitLayersToCount();
            assertEquals(List.of("Input 1-8:8", "Input 9-16:8", "Aux:4", "FX return:4", "Mix:8", "Main:1", "Matrix:4"), names(layers));
            assertEquals(8, layers.getTargetLayerCount());

            // Traced against the expected list: the move swaps the two input layers, and the Aux
            // copy ends up last. Removing index 3 then drops FX return, and addLayer appends an
            // empty layer shown as ":0".
            layers.moveLayer(0, 1);
            layers.duplicateLayer(2, 4);
            layers.removeLayer(3);
            layers.addLayer();
            assertEquals(List.of("Input 9-16:8", "Input 1-8:8", "Aux:4", "Mix:8", "Main:1", "Matrix:4", "Aux:4", ":0"), names(layers));
            // The copy's first slot must hold the same strip object as console index 16 + 4.
            assertSame(view.console.strips[16 + 4], layers.getLayers().get(6).getSlots().get(0).strip);

            // Active index -1 selects the bus master layer.
            layers.getActiveLayerIndex().set(-1, null);
            assertEquals("Bus Master", layers.getBusMaster().name);
            layers.getActiveLayerIndex().set(1, null);
            assertEquals(1, view.getLayers().step(1, 0));
            // With strip 1 inactive, nextActiveAfter(0) still returns it in layer mode but skips
            // to strip 2 once layerMode is off.
            view.console.strips[1].active = false;
            Lookup lookup = new Lookup(harness.session, null);
            assertSame(view.console.strips[1], lookup.nextActiveAfter(0));
            harness.session.settings.setup.layerMode = false;
            assertSame(view.console.strips[2], lookup.nextActiveAfter(0));

            // An event from strip 28 switches to sends on fader: active index -2, output layer 28
            // and a 16-slot selector. Turning it off restores layer 1.
            layers.onEvent(view.console.strips[28]);
            assertEquals(-2, layers.getActiveLayerIndex().get());
            assertEquals(28, layers.getOutputLayer(true));
            assertEquals(16, layers.getSelector().getSlotCount());
            layers.setSofActive(false);
            assertEquals(1, layers.getActiveLayerIndex().get());

            // autosave writes layer.json into the harness directory; clearing and reloading that
            // file must give back the edited list exactly.
            harness.session.autosave();
            File file = new File(dir, "layer.json");
            assertTrue(file.isFile());
            layers.clearLayers();
            layers.loadFile(file);
            assertEquals(List.of("Input 9-16:8", "Input 1-8:8", "Aux:4", "Mix:8", "Main:1", "Matrix:4", "Aux:4", ":0"), names(layers));
        }
    }

    @Test
    void aSpanCountingDownCoversItsWidthOnly() {
        // A span starting at -2 with width 2 counts down, so -3 lies inside it and -4 lies
        // outside.
        ChannelBase span = new ChannelBase("", "", 0);
        span.start = -2;
        span.width = 2;
        ChannelList<ChannelBase> list = new ChannelList<>(List.of(span));
        assertNotNull(ChannelRef.find(list, -3));
        assertNull(ChannelRef.find(list, -4));
    }
}
