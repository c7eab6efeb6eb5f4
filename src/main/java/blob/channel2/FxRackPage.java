package blob.channel2;

import blob.buttons.ActionButton;
import blob.channels.ChannelBinding;
import blob.console.Console;
import blob.console.DefaultConsoleConfig;
import blob.device.DeviceContext;
import blob.effects.chain.GuitarEffectChainFactory;
import blob.fxhost.FxSlotRegistry;
import blob.grid.SubRackGrid;
import blob.host.HostConfig;
import blob.layout.ChannelLayout;
import blob.modules.ModuleBase;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.panel.Panel;
import blob.routing4.Channel;
import blob.routing8.RoutingBase;
import blob.sends.SendSource;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.List;

/** The FX / UltraFX / DynFX rack page: the banks, their slots, and the chosen slot's type, levels, source mode and route, and effect editor. */
public final class FxRackPage extends Panel {
    private final EffectRack rack;
    private final RoutingBase routing;
    private int bank;
    private AbstractRoutingProcessor chosen;

    /** The rack of the SQ-keyed console (routing groups 25 FX, 41 Ultra FX): 12 FX and its Ultra FX. */
    public static EffectRack rack(Console console) {
        DefaultConsoleConfig config = new DefaultConsoleConfig(console);
        host(config, console, 12);
        return new EffectRack(config, 0, console.layout.ultraFx.count);
    }

    /** The chain rack of the dLive-keyed console (routing groups 28 FX, 45 Ultra FX): 16 FX, 8 Ultra FX, 64 DynFX. */
    public static EffectRack chainRack(Console console) {
        SubRackGrid grid = new SubRackGrid(console);
        host(grid, console, 16);
        return new GuitarEffectChainFactory(grid);
    }

    /** The slots' sends and Ultra FX strips are the FX return strips; the rack's keys are under "Rack". */
    private static void host(HostConfig config, Console console, int fxCount) {
        Channel returns = console.layout.fxReturns;
        ChannelLayout layout = new ChannelLayout();
        layout.primaryRange.channelId = returns.getId();
        layout.primaryRange.start = returns.start;
        layout.primaryRange.width = returns.width;
        config.layout = layout;
        config.model = config.routing = new ChannelBinding(returns);
        config.services.add(new FxSlotRegistry("Rack", fxCount, 12288, console.getBus(), new SendSource(console.strips)));
    }

    public static FxRackPage open(SessionView view) {
        RoutingBase routing = view.console.components.stream().filter(RoutingBase.class::isInstance).map(RoutingBase.class::cast).findFirst()
                .orElseGet(() -> view.console.components.stream().filter(DeviceContext.class::isInstance).map(c -> ((DeviceContext<?>) c).getRouting()).findFirst().orElse(null));
        return new FxRackPage(view, view.console.components.stream().filter(EffectRack.class::isInstance).map(EffectRack.class::cast).findFirst().orElseThrow(), routing);
    }

    FxRackPage(SessionView view, EffectRack rack, RoutingBase routing) {
        super(view.context);
        this.rack = rack;
        this.routing = routing;
        for (AbstractRoutingProcessor slot : rack.modules) {
            slot.selector.addObserver((value, source) -> this.show());
        }
        this.show();
    }

    /** Shows the banks, the chosen bank's slots, and the chosen slot below them. */
    private void show() {
        this.children.clear();
        for (LabeledValue<String> name : this.rack.getBankNames()) {
            this.button(name.label, () -> {
                this.bank = name.value;
                this.chosen = null;
                this.show();
            });
        }
        List<ModuleBase<?>> editors = this.rack.getBank(this.bank);
        int first = this.rack.editors.indexOf(editors.isEmpty() ? null : editors.get(0));
        for (int i = 0; i < editors.size(); ++i) {
            AbstractRoutingProcessor slot = this.rack.modules[first + i];
            this.button((i + 1) + ": " + this.rack.editors.get(slot.slotId).getName(), () -> {
                this.chosen = slot;
                this.show();
            });
        }
        if (this.chosen != null) {
            this.slot(this.chosen);
        }
        this.onLayout();
    }

    private void slot(AbstractRoutingProcessor slot) {
        if (slot.isConfigurable()) {
            this.addChild(blob.effect2.RackPage.typeField(this.context, slot));
        }
        if (slot instanceof EffectModule) {
            this.level(((EffectModule) slot).mainLevel, "Dry");
            this.level(((EffectModule) slot).sideLevel, "Wet");
        }
        this.button("Edit", () -> this.context.show(this.editor(slot)));
        for (ObservableValue<?> value : blob.effect2.RackPage.values(this.rack.editors.get(slot.slotId))) {
            this.control(value);
        }
    }

    /**
     * The slot's editor screen: the harmoniser's or plate reverb's panel for those types; else the slot's insert mode page over the
     * Dyn8 editor (DynFX) or over the effect's controls with the slot's wet and dry levels (FX, UltraFX).
     */
    private Widget editor(AbstractRoutingProcessor slot) {
        ModuleBase<?> effect = this.rack.editors.get(slot.slotId);
        // the Quad harmoniser is a Dual one with two more voices: asked first
        blob.panel.EffectPanel panel = effect instanceof blob.effects.module.QuadHarmoniserModule ? new blob.synthui.FourVoicePanel(this.context)
                : effect instanceof blob.effects.module.DualHarmoniserModule ? new blob.synthui.SynthPanel(this.context)
                : effect instanceof blob.effects.module.MidiHarmoniserModule ? new blob.synthui.MonoPolyPanel(this.context)
                : effect instanceof blob.effects.module.PlateReverbModule ? new blob.synthui.EchoPanel(this.context) : null;
        if (panel != null) {
            panel.load(effect, null, slot.slotId, null);
            return panel;
        }
        return blob.panels.DynamicsPanel.open(this.context, this.rack.modules, slot.slotId, this.routing, effect, slot instanceof InsertEffect
                ? new blob.modules.CompressorModule(this.context) : new blob.modules.InsertModule(this.context, new Controls(this.context, effect)));
    }

    /** An effect's controls as the view that the insert page wraps. */
    static final class Controls extends blob.moduleviews.ModuleView {
        private final ModuleBase<?> effect;

        Controls(blob.ui.UiContext context, ModuleBase<?> effect) {
            super(context);
            this.effect = effect;
        }

        /** Made when bound: attaching lets go of the controls made before. */
        @Override
        public void bind(blob.devices.DeviceModel<?> device, blob.slots.Slot slot, int index, blob.document.Document<?> document) {
            this.children.clear();
            for (ObservableValue<?> value : blob.effect2.RackPage.values(this.effect)) {
                Widget control = blob.effect2.RackPage.control(this.context, value);
                if (control != null) {
                    this.addChild(control);
                }
            }
        }

        @Override
        public blob.view.View createLayout() {
            return null;
        }

        @Override
        public void onLayout() {
            blob.effects3.RackPage.layOutGrid(this);
        }
    }

    /** A path level's knob under its name (main path dry, side path wet, as the insert page names them). */
    private void level(ObservableValue<Float> level, String name) {
        blob.knobs.Knob knob = new blob.knobs.Knob(this.context);
        knob.bind(new blob.effects3.RackPage.Position(level), name);
        this.addChild(knob);
    }

    private void control(ObservableValue<?> value) {
        Widget control = blob.effect2.RackPage.control(this.context, value);
        if (control != null) {
            this.addChild(control);
        }
    }

    private void button(String text, Runnable action) {
        ActionButton button = new ActionButton(this.context, text);
        button.listener = id -> action.run();
        this.addChild(button);
    }

    @Override
    public void onLayout() {
        blob.effects3.RackPage.layOutGrid(this);
    }
}
