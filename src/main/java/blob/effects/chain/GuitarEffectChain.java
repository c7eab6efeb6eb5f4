/*
 * Maps numeric effect type codes to editor and effect objects for one slot of an effect chain, and
 * lists which codes can be chosen. getModules supplies the codes and createModule turns a chosen
 * code into a module. Any code without a case, including 0, yields an EmptyModule. The two
 * constructors pass different fixed values to EffectModule, and only the first supplies a control
 * observable. selectRoute rejects a fixed set of route indices before deferring to EffectModule.
 */
package blob.effects.chain;

import blob.effects2.MultiBandCompEditor;
import blob.channel2.EffectModule;
import blob.effects2.ChorusEditor;
import blob.effects2.Reverb;
import blob.editors.EffectType16Editor;
import blob.effect.FlangerEffect;
import blob.effect.ChorusEffect;
import blob.effects2.SmrEmtEditor;
import blob.effect.PhaserEffect;
import blob.effect.EchoDelayEffect;
import blob.effects2.Chorus;
import blob.effects2.AdtDoubler;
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
import blob.effects2.DeEsser;
import blob.host.HostConfig;
import blob.observable.ObservableValue;
import blob.modules.EmptyModule;
import blob.modules.ModuleInfo;
import blob.modules.ModuleBase;
import blob.fxlayout.UltraFxLayout;
import blob.channel.ChannelStrip;
import blob.sysex.SysexSender;
import blob.timeline.Port;
import blob.timeline.Track;

public class GuitarEffectChain extends EffectModule {

    /**
     * EffectChainFactory.createSourceModule calls this constructor; the value 37 and the caller's
     * control go to EffectModule.
     */
    public GuitarEffectChain(
            EffectChainFactory factory,
            int ordinal,
            int sourceSlot,
            SysexSender sender, HostConfig host,
            ObservableValue control) {

        super(
                factory,
                ordinal,
                sourceSlot,
                sender, host,
                37,
                control);
    }

    /**
     * GuitarEffectChainDevice reaches EffectModule through this constructor, which passes 65
     * instead of 37 and null in place of a control observable.
     */
    public GuitarEffectChain(GuitarEffectChainFactory factory,
                             int ordinal, int sourceSlot,
                             UltraFxLayout source, HostConfig host) {

        super(factory, ordinal, sourceSlot, source, host,
                65,
                null);
    }

    /**
     * Returns a new module on each call, chosen by the code. For example, type 35 gives a
     * DelayEditor, while type 0 or an unlisted code such as 50 falls through the switch.
     */
    @Override
    public ModuleBase<?> createModule(final int type) {

        switch(type) {

            case 12:
                return new ChorusEditor(this);

            case 8:
                return new Chorus(this);

            case 9:
                return new AdtDoubler(this);
            case 21:
                return new DeEsser(this);

            case 5:
                return new PhaserEffect(this);

            case 13:
                return new HypabassEditor(this);
            case 14:
                return new Reverb(this);
            case 7:
                return new EchoDelayEffect(this);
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
                return new FlangerEffect(this);
            case 3:
                return new ChorusEffect(this);
            case 4:
                return new SmrEmtEditor(this);
            case 26:
                return new PitchDoublerUi(this);

            case 31:
                return new TransientControllerUi(this);

            // Each of the three dynamics editors gets a layout object created fresh for it here.
            case 28:
                return new DynEq4(this, new DynEq4.EqLayout());

            case 29:
                return new MultiBand4Editor(this, new MultiBandCompEditor.DefaultBandLayout());

            case 30:
                return new MultiBand3Editor(this, new MultiBandCompEditor.DefaultBandLayout());

        }

        // Reached for 0 and for every code without a case, so the result is never null.
        return new EmptyModule(this);
    }

    /**
     * Every code here except 0 has a case in createModule; 0 maps to EmptyModule. A new type needs
     * both a case there and an entry here to be offered and built.
     */
    @Override
    public ModuleInfo[] getModules() {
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

    /**
     * This method is final, so GuitarEffectChainDevice keeps these exclusions. For index 30 the
     * caller gets null; for any index not in the list it gets the EffectModule result.
     */
    @Override
    public final Track<Port>
    selectRoute(
            Track<Port> routes,
            ChannelStrip strip) {

        // these node indices are never routed through this chain
        if (routes.index == 30 ||
                routes.index == 33 ||
                routes.index == 19 ||
                routes.index == 28 ||
                routes.index == 45)
            return
                    null;

        return super
                .selectRoute(routes, strip);
    }
}
