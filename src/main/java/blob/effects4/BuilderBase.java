package blob.effects4;

import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.param.Parameter;

/** Builds a part of type P from switches at the console addresses of its target model. */
public abstract class BuilderBase<P, C extends ChannelSet<?>> extends EffectBase<C> {
    protected final C target;

    protected BuilderBase(C target) {
        super(target);
        this.target = target;
    }

    /** The switch at the console address (key "Address/<number>"). */
    protected ObservableValue<Boolean> resolve(Integer address, boolean share) {
        Parameter<Boolean> value = new Parameter<>("Address/" + address, Boolean.class, false);
        this.target.getBus().register(value);
        return value;
    }
}
