package blob.binding;

import blob.choice.ChoiceParam;
import blob.curves.CurveRange;
import blob.observable.ObservableValue;
import blob.param.CodedChoice;
import blob.param.Parameter;
import blob.range.Range;
import blob.scale.RangeProvider;
import blob.value.ValueSpec;

import java.util.function.Consumer;

/** A named parameter of a console effect, made into a value of the kind asked for and bound to the console. */
public final class ParamBinding {
    private final String path;
    private final Consumer<Parameter<?>> binder;

    public ParamBinding(String path, Consumer<Parameter<?>> binder) {
        this.path = path;
        this.binder = binder;
    }

    private <T> Parameter<T> bind(Parameter<T> parameter) {
        this.binder.accept(parameter);
        return parameter;
    }

    public ObservableValue<Boolean> asToggle(String title) {
        Parameter<Boolean> value = new Parameter<>(this.path, Boolean.class, false);
        value.spec = new Range(0.0F, 1.0F, 1.0F, title);
        return this.bind(value);
    }

    public ObservableValue<Boolean> toggle(String title) {
        return this.asToggle(title);
    }

    /** A value in units; a logarithmic range moves in even steps of travel rather than of value. */
    public ObservableValue<Float> asRange(String title, float min, float max, float step, boolean log, String unit, int decimals, float position) {
        return this.spec(new Range(min, max, log ? 0.0F : step, unit, decimals, title, position), min + position * (max - min));
    }

    public ObservableValue<Float> range(String title, float min, float max, float step, boolean log, String unit, int decimals, float position) {
        return this.asRange(title, min, max, step, log, unit, decimals, position);
    }

    public ObservableValue<Float> rangeWithMode(String title, float min, float max, float step, boolean log, String unit, int decimals, float position, int displayMode) {
        Parameter<Float> value = (Parameter<Float>) this.asRange(title, min, max, step, log, unit, decimals, position);
        ((Range) value.spec).scale = displayMode;
        return value;
    }

    /** The value is the option's index; the console keeps the option's code. */
    public ObservableValue<Integer> asChoice(ChoiceParam choices) {
        return this.bind(new CodedChoice(this.path, choices));
    }

    public ObservableValue<Integer> choice(ChoiceParam choices) {
        return this.asChoice(choices);
    }

    /** The value is the option's index, and so is what the console keeps. */
    public ObservableValue<Integer> indexedChoice(ChoiceParam choices) {
        Parameter<Integer> value = new Parameter<>(this.path, Integer.class, 0);
        value.choices = choices;
        return this.bind(value);
    }

    /** A value held as a position (0..1) of its travel, shown through the format. */
    public ObservableValue<Float> withFormat(ValueSpec format) {
        return this.spec(format, 0.0F);
    }

    public ObservableValue<Float> curve(CurveRange curve) {
        return this.spec(curve, curve.fromNormalized(curve.defaultValue));
    }

    public ObservableValue<Float> simpleCurve(CurveRange curve) {
        return this.curve(curve);
    }

    /** A value whose range is the provider's range of the moment. */
    public ObservableValue<Float> scale(RangeProvider provider) {
        return this.spec(new Scaled(provider), provider.getRange().min);
    }

    /** Shows a value through the range that its provider has now. */
    public static final class Scaled implements ValueSpec {
        public final RangeProvider provider;

        Scaled(RangeProvider provider) {
            this.provider = provider;
        }

        @Override
        public String getLabel() {
            return this.provider instanceof blob.range.DynamicRange dynamic ? dynamic.title : this.provider.getRange().getLabel();
        }

        @Override
        public float toNormalized(float value) {
            return this.provider.getRange().toNormalized(value);
        }

        @Override
        public String formatValue(float normalized) {
            return this.provider.getRange().formatValue(normalized);
        }
    }

    private ObservableValue<Float> spec(ValueSpec spec, float initial) {
        Parameter<Float> value = new Parameter<>(this.path, Float.class, initial);
        value.spec = spec;
        return this.bind(value);
    }
}
