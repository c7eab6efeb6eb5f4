/*
 * Tests the SQ FX rack page against a console the harness starts. The first test sets a slot's
 * type, parameters and levels and checks the keys under Rack/FX/<slot>/: 4096 for type, 4097 main
 * level, 4098 side level, and plain numbers for parameters. It also checks that a type set by the
 * console swaps the slot's editor, that a preset writes parameters and raw bytes, that an UltraFX
 * slot appears once the layout counts one, and how a slot filters its routes. The second test
 * checks the Stereo Filter editor's dB offset, and the third builds a route list by hand for
 * filterRoutes and filterInsertRoutes.
 */
package blob.channel2;

import blob.Harness;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.connection.ConsoleLink;
import blob.editors.FftResonanceEditor;
import blob.effects.module.SpacesReverb;
import blob.effects.module.VocalShifter;
import blob.fxhost.FxPresets;
import blob.fxpanels.StereoFilterUi;
import blob.knobs.Knob;
import blob.mixer.MixerDefinition;
import blob.routing8.RoutingBase;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.util.Pair;
import blob.view.SessionView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static blob.meter.MeterPageTest.consoleValue;
import static org.junit.jupiter.api.Assertions.*;

/** The SQ FX rack (channel2) against the stand-in: FX type register and editors, parameters, levels, presets, source modes and routes. */
public class FxRackPageTest {
    @TempDir
    File dir;

    /**
     * Opens the page titled "FX / UltraFX / DynFX" and casts the content to FxRackPage, failing
     * when the page or cast is absent.
     */
    public static FxRackPage open(Harness harness, SessionView view) {
        view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("FX / UltraFX / DynFX")).findFirst().orElseThrow());
        return (FxRackPage) harness.ui.content;
    }

    @Test
    void fxSlotsSendTypesParametersLevelsAndPresetsAndFilterTheirRoutes() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "sq");
            SessionView view = harness.connectTo("sq", port);
            FxRackPage page = open(harness, view);
            // The rack is found among the console's components; modules[0] is the slot keyed
            // Rack/FX/1/.
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            EffectModule slot = (EffectModule) rack.modules[0];
            assertEquals(List.of("FX"), rack.getBankNames().stream().map(n -> n.label).toList());
            assertEquals(18, slot.getModules().length);
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Type 2 reaches key 4096 as 2 and makes the slot's editor an FftResonanceEditor.
                slot.selector.set(2, page);
                assertEquals(2, consoleValue(other, "Rack/FX/1/4096", 2));
                harness.until(() -> rack.editors.get(0) instanceof FftResonanceEditor);
                slot.params[5].set(0.25f, this);
                slot.mainLevel.set(0.5f, this);
                slot.sideLevel.set(0.75f, this);
                assertEquals(0.25f, consoleValue(other, "Rack/FX/1/5", 0.25f));
                assertEquals(0.5f, consoleValue(other, "Rack/FX/1/4097", 0.5f));
                assertEquals(0.75f, consoleValue(other, "Rack/FX/1/4098", 0.75f));
                // The console-to-app direction: type 7 on slot 3 (modules[2]) sets its selector
                // and renames its editor "Bit Crusher".
                other.sendSet("Rack/FX/3/4096", 7);
                harness.until(() -> rack.modules[2].selector.getValue() == 7 && rack.editors.get(2).getName().equals("Bit Crusher"));

                // Preset type 8 with ints {3, 4} and bytes {1, 2, 3} switches the editor to "Wow &
                // Flutter", leaves 4.0, the second int, at parameter 1, and keeps the bytes under
                // Rack/FX/1/Preset.
                slot.applyPreset(new FxPresets.Preset(8, new int[] {3, 4}, new byte[] {1, 2, 3}));
                assertEquals("Wow & Flutter", rack.editors.get(0).getName());
                assertEquals(4.0f, consoleValue(other, "Rack/FX/1/1", 4.0f));
                assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) Harness.kept(other, "Rack/FX/1/Preset", 1).get("Rack/FX/1/Preset"));

                // With an UltraFX count of 1, a rebuilt rack has a slot at modules[12] keyed
                // Rack/UFX/1/, starting with a SpacesReverb editor, offering 11 types and sending
                // to the first FX-return strip.
                view.console.layout.ultraFx.count = 1;
                EffectRack withUltra = FxRackPage.rack(view.console);
                EffectModuleExt ultra = (EffectModuleExt) withUltra.modules[12];
                assertInstanceOf(SpacesReverb.class, withUltra.editors.get(12));
                assertEquals(11, ultra.getModules().length);
                assertSame(view.console.strips[view.console.layout.fxReturns.start], ultra.getSendSlot());
                ultra.selector.set(36, this);
                assertEquals(36, consoleValue(other, "Rack/UFX/1/4096", 36));
                harness.until(() -> withUltra.editors.get(12) instanceof VocalShifter);
            }
            // A slot offers exactly three route options in this order.
            assertEquals(List.of("Unassigned", "Insert", "Mix->Return"), Arrays.stream(slot.getRouteOptions()).map(o -> o.label).toList());
            RoutingBase routing = (RoutingBase) view.console.components.stream().filter(c -> c instanceof blob.device.DeviceContext).map(c -> ((blob.device.DeviceContext<?>) c).getRouting()).findFirst().orElseThrow();
            // The slot's source resolves to track 25; filtering that group removes tracks 16, 25,
            // 27, 30 and 41, which were present, yet keeps at least one.
            Track<?> inputs = slot.resolveSource(routing);
            assertEquals(25, inputs.index);
            GroupList<Port> all = routing.getGroup(inputs.index);
            List<Integer> kept = ids(slot.filterRoutes(all));
            assertTrue(ids(all).containsAll(List.of(16, 25)));
            assertTrue(kept.stream().noneMatch(List.of(16, 25, 27, 30, 41)::contains) && !kept.isEmpty());

            // Clicking the button labelled "1: Wow & Flutter" opens that slot's editor, which
            // shows more than 30 knobs.
            page.children().stream().filter(w -> w instanceof ActionButton b && b.getText().equals("1: Wow & Flutter")).map(ActionButton.class::cast).findFirst().orElseThrow().click();
            assertTrue(page.children().stream().filter(Knob.class::isInstance).count() > 30);
        }
    }

    @Test
    void theStereoFilterOpensFromItsSlotWithItsGainsInDbOffset() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("sq", harness.console("--model", "sq"));
            FxRackPage page = open(harness, view);
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            rack.modules[1].selector.set(13, page);
            harness.until(() -> rack.editors.get(1) instanceof StereoFilterUi);
            rack.modules[1].params[0].set(18.0f, this);
            rack.modules[1].params[2].set(6.0f, this);
            // The editor shows gains as an offset of 18 from the slot's values: 18 shows as 0, 6
            // as -12, and setting -3 in the editor stores 15.
            assertEquals(0.0f, rack.editors.get(1).parameter("1").getValue());
            assertEquals(-12.0f, rack.editors.get(1).parameter("3").getValue());
            rack.editors.get(1).parameter("1").set(-3.0f, this);
            assertEquals(15.0f, rack.modules[1].params[0].getValue());
            // Editor parameter 2 equals slot parameter 1 unchanged.
            assertEquals(1.0f * rack.modules[1].params[1].getValue(), rack.editors.get(1).parameter("2").getValue());
            page.children().stream().filter(w -> w instanceof ActionButton b && b.getText().equals("2: Stereo Filter")).map(ActionButton.class::cast).findFirst().orElseThrow().click();
            assertTrue(page.children().stream().anyMatch(Knob.class::isInstance));
        }
    }

    @Test
    void routesOfTheSlotsSendsAreKeptOnlyForTheirOwnSendInsertAndPrimaryRoutesApart() throws Exception {
        try (Harness harness = new Harness(dir)) {
            SessionView view = harness.connectTo("sq", harness.console("--model", "sq"));
            open(harness, view);
            EffectRack rack = (EffectRack) view.console.components.stream().filter(EffectRack.class::isInstance).findFirst().orElseThrow();
            AbstractRoutingProcessor slot = rack.modules[0];
            // Slot 0 sends to the first FX-return strip, while slot 8 has no send strip.
            ChannelStrip send = slot.getSendSlot();
            ChannelStrip other = view.console.strips[0];
            assertSame(view.console.strips[view.console.layout.fxReturns.start], send);
            assertNull(rack.modules[8].getSendSlot());
            // Both strips get channel id 2, so only the strip a port belongs to tells them apart
            // in the filter.
            send.descriptor.handle.channelId = 2;
            other.descriptor.handle.channelId = 2;
            GroupList<Port> routes = new GroupList<>();
            Port primary = new Port(0);
            primary.primary = true;
            Port insert = new Port(0);
            insert.location = new Pair<>(null, 0);
            Port mine = Port.create(1, send);
            // Four tracks, indexed 50 to 53: 50 holds a primary port, 51 a port with a location,
            // 52 ports of both strips and a plain one, 53 one plain port.
            Port[][] tracks = {{primary}, {insert}, {Port.create(0, other), mine, new Port(2), Port.create(3, send)}, {new Port(0)}};
            for (int i = 0; i < tracks.length; ++i) {
                Track<Port> track = new Track<>("T" + i, 50 + i);
                track.items.addAll(List.of(tracks[i]));
                routes.addGroup(track);
            }
            // Only track 51, whose port has a location, counts as an insert route.
            assertEquals(List.of(51), ids(AbstractRoutingProcessor.filterInsertRoutes(routes)));
            // The slot drops the primary and insert tracks and, in track 52, the other strip's
            // port, keeping its own two ports and the plain one.
            GroupList<Port> kept = slot.filterRoutes(routes);
            assertEquals(List.of(52, 53), ids(kept));
            assertEquals(List.of(mine, tracks[2][2], tracks[2][3]), kept.getGroup(0).items);
            // Once the send strip is exclusive only Port.create(1, send) is kept, and the one made
            // with 3 drops out as well.
            send.descriptor.exclusive = true;
            assertEquals(List.of(mine), slot.filterRoutes(routes).getGroup(0).items);
            // Slot 8, with no send strip, keeps only track 53.
            assertEquals(List.of(53), ids(rack.modules[8].filterRoutes(routes)));
        }
    }

    /**
     * Collects each track's index in the group list's iteration order.
     */
    public static List<Integer> ids(GroupList<Port> groups) {
        List<Integer> ids = new java.util.ArrayList<>();
        for (Track<Port> track : groups) {
            ids.add(track.index);
        }
        return ids;
    }
}
