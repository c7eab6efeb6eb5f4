/*
 * Gives section builders typed console values. Each bind method makes a parameter at the owner's
 * path for the key, registers it on the owner's signal bus and wraps it with a format for display.
 * state and binder are read from the owner once, in the constructor.
 */
package blob.groups;

import blob.adapters.Formatted;
import blob.bus.SignalBus;
import blob.channelbase.AbstractChannelController;
import blob.format.ValueFormat;
import blob.formats.FormatContext;
import blob.lookup.PortLookup;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.state.MixerState;

/** Builds a section of a channel from the channel's parameters on the console. */
public abstract class SectionBuilder<G, C extends AbstractChannelController<?, MixerState>> {
    protected final C owner;
    protected final MixerState state;
    protected final FormatContext context = new FormatContext();
    protected final PortLookup ports = new PortLookup();
    protected final SignalBus binder;

    protected SectionBuilder(C owner) {
        this.owner = owner;
        this.state = owner.state;
        this.binder = owner.binder;
    }

    protected final ObservableValue<Float> bindFloat(String key, ValueFormat format) {
        // Float values always start at 0; only switches and indexes take an initial value.
        return this.bind(new Parameter<>(owner.path(key), Float.class, 0f), format);
    }

    protected final ObservableValue<Boolean> bindSwitch(String key, boolean initial) {
        // Switches pass no format.
        return this.bind(new Parameter<>(owner.path(key), Boolean.class, initial), null);
    }

    protected final ObservableValue<Integer> bindIndex(String key, int initial, ValueFormat format) {
        return this.bind(new Parameter<>(owner.path(key), Integer.class, initial), format);
    }

    /** The index of the tab shown. */
    protected final ObservableValue<Integer> bindTab(String key, int initial, EffectTab tab) {
        return this.bindIndex(key, initial, null);
    }

    private <T> ObservableValue<T> bind(Parameter<T> parameter, ValueFormat format) {
        // The bus gets the raw parameter; callers get only the formatted binding around it.
        this.binder.register(parameter);
        return new Formatted.Binding<>(parameter, format);
    }
}
