package blob.effects.chain;

import blob.bands.BandLayouts;
import blob.channel2.EffectModule;
import blob.editors.EffectType12Editor;
import blob.editors.EffectType14Editor;
import blob.editors.EffectType16Editor;
import blob.editors.EffectType2Editor;
import blob.editors.EffectType3Editor;
import blob.editors.EffectType4Editor;
import blob.editors.EffectType5Editor;
import blob.editors.EffectType7Editor;
import blob.editors.EffectType8Editor;
import blob.editors.EffectType9Editor;
import blob.effects2.BbdDelay;
import blob.effects2.DelayEditor;
import blob.effects2.DynEq4;
import blob.effects2.HypabassEditor;
import blob.effects2.MultiBand3Editor;
import blob.effects2.MultiBand4Editor;
import blob.fxpanels.DimensionChorusUi;
import blob.fxpanels.EchoUi;
import blob.fxpanels.PitchDoublerUi;
import blob.fxpanels.TransientControllerUi;
import blob.extras.EffectType21Editor;
import blob.mixer.MixerHost;
import blob.observable.ObservableValue;
import blob.rack.EmptyModuleView;
import blob.rack.ModuleEntry;
import blob.rack.ModuleView;
import blob.source.SourceDescriptor;
import blob.channel.ChannelStrip;
import blob.sysex.SysexSender;
import blob.timeline.Port;
import blob.timeline.TimelineNode;

public class GuitarEffectChain extends EffectModule {

    public GuitarEffectChain(
            EffectChainFactory factory,
            int ordinal,
            int sourceSlot,
            SysexSender sender, MixerHost host,
            ObservableValue velocity) {

        super(
                factory,
                ordinal,
                sourceSlot,
                sender, host,
                37,
                velocity);
    }

    public GuitarEffectChain(GuitarEffectChainFactory factory,
                             int ordinal, int sourceSlot,
                             SourceDescriptor source, MixerHost host) {

        super(factory, ordinal, sourceSlot, source, host,
                65,
                null);
    }

    @Override
    public ModuleView<?> createModule(final int module) {

        switch(module) {

            case 12:
                return new EffectType12Editor(this);

            case 8:
                return new EffectType8Editor(this);

            case 9:
                return new EffectType9Editor(this);
            case 21:
                return new EffectType21Editor(this);

            case 5:
                return new EffectType5Editor(this);

            case 13:
                return new HypabassEditor(this);
            case 14:
                return new EffectType14Editor(this);
            case 7:
                return new EffectType7Editor(this);
            case 16:
                return new EffectType16Editor(this);
            case 39:
                return new DimensionChorusUi(this);

            case 34:
                return new BbdDelay(this);

            case 35:
                return new DelayEditor<>(this);

            case 36:
                return new EchoUi(this);

            case 2:
                return new EffectType2Editor(this);
            case 3:
                return new EffectType3Editor(this);
            case 4:
                return new EffectType4Editor(this);
            case 26:
                return new PitchDoublerUi(this);

            case 31:
                return new TransientControllerUi(this);

            case 28:
                return new DynEq4(this, new BandLayouts.DynEqLayout());

            case 29:
                return new MultiBand4Editor(this, new BandLayouts.MultiBandLayout());

            case 30:
                return new MultiBand3Editor(this, new BandLayouts.MultiBandLayout());

        }

        return new EmptyModuleView(this);
    }

    @Override
    public ModuleEntry[] moduleOrder() {
        return
                entriesFor(
            new int[]{
                    0,
                    3,
                    4,
                    5,
                    2,
                    35,
                    9,
                    34,
                    36,
                    8,
                    7,
                    16,
                    12,
                    13,
                    14,
                    21,
                    31,
                    39,
                    26,
                    30,
                    29,
                    28
                }
                );
    }

    @Override
    public final TimelineNode<Port>
    selectRoute(
            TimelineNode<Port> selectedTerminal,
            ChannelStrip aChannel) {

        // these node indices are never routed through this chain
        if (selectedTerminal.index == 30 ||
                selectedTerminal.index == 33 ||
                selectedTerminal.index == 19 ||
                selectedTerminal.index == 28 ||
                selectedTerminal.index == 45)
            return
                    null;

        return super
                .selectRoute(selectedTerminal, aChannel);
    }
}
