package blob.effects3;

import blob.app.AppContext;
import blob.binding.ParamBinding;
import blob.bus.SignalBus;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.effects.Effect;
import blob.param.Parameter;
import blob.paths.PathSet;
import blob.values.Values;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * An FX module of the rack: its channel name and the effect type loaded in it, which the console
 * chooses; the loaded effect's named parameters are bound to the console under the module.
 */
public class ModuleHost extends ParameterBase {
    /** The effect types by the console's type code; 0 is an empty module. */
    static final List<Function<ModuleHost, Effect<?>>> TYPES = List.of(host -> null, ChorusEffect::new, DeEsserEffect::new,
            DualDeEsserEffect::new, EnlightenmentBassEffect::new, GeqEffect::new, FlangerEffect::new, ChannelLimiterEffect::new,
            ReverbEffect::new, TcM350Delay::new, Tc2290Delay::new, StereoDelay::new, TransientGate::new, SmartDynamics::new,
            SubMonster::new, SqCompressor::new, Stressor::new);
    /**
     * Labels match TYPES index for index (17 each), so change both together.
     */
    static final ChoiceParam TYPE_NAMES = new ChoiceParam("Effect", Choice.fromLabels(new String[] {"None", "Chorus", "De-Esser",
            "Dual De-Esser", "Enlightenment Bass", "GEQ", "Flanger", "Channel Limiter", "DN 780", "TC M350", "TC 2290",
            "Stereo Delay", "Transient Gate", "Smart Dynamics", "SubMonster", "SQ1 Compressor", "Stressor"}));

    /** The type code of the loaded effect. */
    public final Parameter<Integer> type;
    private final EffectsRack rack;
    private final PathSet paths;
    private final SignalBus bus;
    /**
     * Parameters registered by the loaded effect's bindings; the next load unregisters them.
     */
    private final List<Parameter<?>> bound = new ArrayList<>();

    public ModuleHost(EffectsRack rack, int index, PathSet paths, AppContext context) {
        super(rack, index, index);
        this.rack = rack;
        this.paths = paths;
        this.bus = context.getBus();
        this.displayName = Values.of("");
        // Starts at 0. The constructor does not call load, so the module gets an effect only when
        // the observer sees a type value.
        this.type = context.nodeFactory.createChoice(paths.typeOf(index), 0, () -> TYPE_NAMES);
        this.bus.register(this.type);
        this.type.addObserver((code, source) -> this.load(code));
    }

    /** Loads the effect of the type code in place of the one before, and asks the console for its values (one load at a time: a type comes from the console thread as well as from the page). */
    private synchronized void load(int code) {
        // The old effect's parameters leave the bus before the new effect binds its own. Clearing
        // after building would drop the new ones.
        this.bound.forEach(this.bus::unregister);
        this.bound.clear();
        // Code 0 and codes outside 0..16 both leave the module empty.
        Effect<?> effect = code >= 0 && code < TYPES.size() ? TYPES.get(code).apply(this) : null;
        if (effect != null) {
            // Both are called. Each effect overrides one, and the other does nothing by default.
            effect.buildParams();
            effect.initParameters();
        }
        // Set even when empty, so the page shows None.
        this.rack.effects.set(this.index, effect);
        if (!this.bus.isOffline()) {
            this.bus.requestSync(this.paths.moduleOf(this.index), this.paths.moduleOf(this.index));
        }
    }

    public final ParamMap paramMap(int channel) {
        return new ParamMap(channel);
    }

    public final String getLabel() {
        return this.displayName.get();
    }

    /** A name from the console: it is not sent back. */
    public final void setLabel(String label) {
        this.displayName.set(label, null);
    }

    /** The named parameters of one channel (or band) of the module. */
    public final class ParamMap {
        private final int channel;

        ParamMap(int channel) {
            this.channel = channel;
        }

        public ParamBinding param(String name) {
            // Each binding registers its parameter when it is made and records it for the next
            // load to unregister.
            return new ParamBinding(ModuleHost.this.paths.paramOf(ModuleHost.this.index, this.channel, name), parameter -> {
                ModuleHost.this.bus.register(parameter);
                ModuleHost.this.bound.add(parameter);
            });
        }
    }
}
