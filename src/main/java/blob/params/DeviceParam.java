package blob.params;

import blob.bus.SignalBus;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.param.Parameter;
import blob.range.Range;
import blob.scales.LinearScale;
import blob.value.ValueSpec;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

/**
 * One parameter of a device slot: a raw float under a console key. Its factories give views of
 * it as a ranged value, a switch, a choice or a bit field; setting a view sets the raw value.
 */
public final class DeviceParam extends Parameter<Float> {
    /** The bus that the parameter goes to the console on. */
    public final SignalBus bus;
    /** How the raw value reads in dB when it is offset (the stereo filter's gains), else null. */
    public blob.scale.DbConverter scale;

    /**
     * The id becomes the path through String.valueOf. Attaching here puts every instance on the
     * bus from construction.
     */
    public DeviceParam(SignalBus bus, Object id, float defaultValue) {
        super(String.valueOf(id), Float.class, defaultValue);
        this.bus = bus;
        this.attach(bus);
    }

    /** The value in the range's units; the raw value is its normalised position. */
    public ObservableValue<Float> bind(Range range) {
        // Reading gives fromNormalized(raw) and writing stores toNormalized(value).
        View<Float> view = new View<>(this, range::fromNormalized, range::toNormalized);
        view.range = range;
        return view;
    }

    /** The value in dB through its offset scale. */
    public ObservableValue<Float> inDb() {
        // The scale must be set before this view is read or written. Writing takes toDb as the raw
        // value plus a fixed offset: if toDb(raw) is raw + 6, then raw -6 reads 0 dB and writing 0
        // dB stores -6.
        return new View<>(this, raw -> this.scale.toDb(raw), db -> db - this.scale.toDb(0.0f));
    }

    /** A choice; the raw value is the option's index. */
    public ObservableValue<Integer> bind(ChoiceParam choices) {
        return this.bindChoice(choices);
    }

    /** A linear (or, with log, logarithmic) range of min..max. */
    public ObservableValue<Float> bindRange(String title, float min, float max, float step, boolean log, String unit, int decimals, float defaultValue) {
        // The step applies only to the linear form.
        if (!log) {
            return this.bind(new Range(min, max, step, unit, decimals, title, defaultValue));
        }
        // value = min * e^(raw * ln(max / min)). For example, over 20..20000 a raw 0.5 reads 20 *
        // sqrt(1000), about 632. Both bounds must be positive and differ, else the ratio is 0,
        // infinite or NaN.
        double ratio = Math.log(max / min);
        View<Float> view = new View<>(this, raw -> (float) (min * Math.exp(raw * ratio)), value -> (float) (Math.log(value / min) / ratio));
        // a logarithmic range moves in even steps of travel rather than of value
        view.range = new Range(min, max, 0.0f, unit, decimals, title, defaultValue);
        return view;
    }

    /** On when the raw value is not 0. */
    public ObservableValue<Boolean> bindSwitch(String title) {
        // Any non-zero raw value reads on, negative ones too; writing on stores exactly 1.
        View<Boolean> view = new View<>(this, raw -> raw != 0.0f, on -> on ? 1.0f : 0.0f);
        view.title = title;
        return view;
    }

    public ObservableValue<Integer> bindChoice(ChoiceParam choices) {
        // Math.round rounds half up, so raw 2.5 reads index 3 and raw -0.5 reads 0.
        View<Integer> view = new View<>(this, raw -> Math.round(raw), index -> (float) index);
        view.descriptor = choices;
        return view;
    }

    /** The raw value itself, 0..1, as a knob shows it. */
    public ObservableValue<Float> floatParam(String title) {
        return titled(new View<>(this, raw -> raw, value -> value), 0.0f, title);
    }

    /** The view with the range min..1 under the title, so that a control shows its title and turns it over the range. */
    private static View<Float> titled(View<Float> view, float min, String title) {
        // Step 0, 2 decimals and a default of 0; min sets the bottom, so the tone views run -1..1.
        view.range = new Range(min, 1.0f, 0.0f, "", 2, title, 0.0f);
        return view;
    }

    public ObservableValue<Float> knobParam(String title) {
        return this.floatParam(title);
    }

    /** A bipolar tone control, -1..1 around the raw middle. */
    public ObservableValue<Float> toneParam(String title) {
        // Raw 0 reads -1, raw 0.5 reads 0 and raw 1 reads 1; writing 0.25 stores 0.625.
        return titled(new View<>(this, raw -> raw * 2.0f - 1.0f, value -> (value + 1.0f) / 2.0f), -1.0f, title);
    }

    public ObservableValue<Boolean> boolParam(String title) {
        return this.bindSwitch(title);
    }

    public ObservableValue<Boolean> switchParam(String title) {
        return this.bindSwitch(title);
    }

    public ObservableValue<Boolean> boolParam(String title, int bit, int width) {
        return this.bindBits(title, bit, width);
    }

    public ObservableValue<Float> rangeParam(String title, float min, float max, float step, boolean log, String unit, int decimals, float defaultValue) {
        return this.bindRange(title, min, max, step, log, unit, decimals, defaultValue);
    }

    public ObservableValue<Float> floatParam(String title, float min, float max, float step, boolean log, String unit, int decimals, float defaultValue) {
        return this.bindRange(title, min, max, step, log, unit, decimals, defaultValue);
    }

    /** The value in the range's units; the raw value is the range's raw value for it (toRaw/toDisplay). */
    public ObservableValue<Float> floatParam(Range range) {
        // Unlike bind(Range), this goes through toDisplay/toRaw rather than the normalised
        // position.
        View<Float> view = new View<>(this, range::toDisplay, range::toRaw);
        view.range = range;
        return view;
    }

    public ObservableValue<Float> fromSpec(Range range) {
        return this.bind(range);
    }

    public ObservableValue<Float> param(Range range) {
        return this.bind(range);
    }

    /** A choice of the labels in order. */
    public ObservableValue<Integer> listParam(String title, String[] labels, int defaultIndex) {
        // The default index goes to the choice list only; the raw value is not changed.
        return this.bindChoice(new ChoiceParam(title, Choice.fromLabels(labels), defaultIndex));
    }

    public ObservableValue<Integer> choiceParam(ChoiceParam choices) {
        return this.bindChoice(choices);
    }

    /** On when any of the width bits from bit on are set in the raw value; setting sets or clears them. */
    public ObservableValue<Boolean> bindBits(String title, int bit, int width) {
        // The mask is width ones shifted up to bit. For example, bit 2 with width 3 gives 0b11100
        // (28). Width must stay under 32: in Java 1 << 32 is 1, which makes the mask 0.
        int mask = ((1 << width) - 1) << bit;
        // Writing reads the current raw value and changes only the masked bits. For example, raw 5
        // (0b101) with mask 0b10 turned on stores 7.
        return new View<>(this, raw -> (Math.round(raw) & mask) != 0,
                on -> (float) (on ? Math.round(this.getValue()) | mask : Math.round(this.getValue()) & ~mask));
    }

    /** A level in dB over min..max. */
    public ObservableValue<Float> decibels(String title, float min, float max, float step, String unit, int decimals, float defaultValue) {
        return this.bind(new Range(min, max, step, unit, decimals, title, defaultValue));
    }

    /** A choice of the labels; the raw value is the label's index. */
    public ObservableValue<Integer> choice(String title, String[] labels, int defaultIndex) {
        return this.bindChoice(new ChoiceParam(title, Choice.fromLabels(labels)));
    }

    /** The raw value itself, 0..1. */
    public ObservableValue<Float> dial(String title) {
        return this.bind(new Range(0.0f, 1.0f, 0.0f, "", 2, title, 0.0f));
    }

    // The names that the effect sets call the views by.
    public ObservableValue<Float> linear(String title, float min, float max, float step, boolean log, String unit, int decimals, float defaultValue) {
        return this.bindRange(title, min, max, step, log, unit, decimals, defaultValue);
    }

    public ObservableValue<Float> range(Range range) {
        return this.bind(range);
    }

    public ObservableValue<Float> rangeParam(Range range) {
        return this.bind(range);
    }

    public ObservableValue<Float> decibelParam(String title, float min, float max, float step, String unit, int decimals, float defaultValue) {
        return this.decibels(title, min, max, step, unit, decimals, defaultValue);
    }

    public ObservableValue<Integer> choiceParam(String title, String[] labels, int defaultIndex) {
        return this.choice(title, labels, defaultIndex);
    }

    public ObservableValue<Integer> options(ChoiceParam choices) {
        return this.bindChoice(choices);
    }

    public ObservableValue<Boolean> toggle(String title) {
        return this.bindSwitch(title);
    }

    public ObservableValue<Boolean> toggleParam(String title) {
        return this.bindSwitch(title);
    }

    public ObservableValue<Boolean> binary(String title, int bit, int width) {
        return this.bindBits(title, bit, width);
    }

    public ObservableValue<Boolean> intParam(String title, int bit, int width) {
        return this.bindBits(title, bit, width);
    }

    public ObservableValue<Float> simpleParam(String title) {
        return this.dial(title);
    }

    // The names that the FX panels call the views by.
    public ObservableValue<Integer> asChoice(ChoiceParam choices) {
        return this.bindChoice(choices);
    }

    public ObservableValue<Boolean> asToggle(String title) {
        return this.bindSwitch(title);
    }

    public ObservableValue<Float> asRange(String title, float min, float max, float step, boolean log, String unit, int decimals, float defaultValue) {
        return this.bindRange(title, min, max, step, log, unit, decimals, defaultValue);
    }

    public ObservableValue<Float> asKnob(String title) {
        return this.dial(title);
    }

    /** A bipolar tone control, -1..1 around the raw middle. */
    public ObservableValue<Float> asTone(String title) {
        return titled(new View<>(this, raw -> raw * 2.0f - 1.0f, value -> (value + 1.0f) / 2.0f), -1.0f, title);
    }

    /** The value on the scale; the raw value is its position, and a knob turns it over the scale's range. */
    public ObservableValue<Float> withScale(LinearScale scale) {
        View<Float> view = new View<>(this, scale::fromPosition, scale::toPosition);
        // The range spans the scale's values at positions 0 and 1.
        view.range = new Range(scale.fromPosition(0.0f), scale.fromPosition(1.0f), scale.step, scale.unit, scale.decimals, scale.getLabel());
        return view;
    }

    /** A converted view of the raw parameter. */
    private static final class View<T> implements ObservableValue<T> {
        private final DeviceParam raw;
        private final Function<Float, T> read;
        private final Function<T, Float> write;
        /**
         * Maps each outer observer to the wrapper registered on raw, so removeObserver detaches
         * the same wrapper. Adding one observer twice replaces its entry here, while the first
         * wrapper stays on raw.
         */
        private final Map<ValueObserver<T>, ValueObserver<Float>> observers = new WeakHashMap<>();
        private ChoiceParam descriptor;
        private Range range;

        View(DeviceParam raw, Function<Float, T> read, Function<T, Float> write) {
            this.raw = raw;
            this.read = read;
            this.write = write;
        }

        /** A switch's title, shown on its button. */
        private String title;

        @Override
        public ValueSpec getSpec() {
            // The range when there is one. Otherwise a titled switch gets 0..1 in steps of 1, and
            // anything else gets null.
            return this.range != null || this.title == null ? this.range : new Range(0.0f, 1.0f, 1.0f, "", 0, this.title, 0.0f);
        }

        @Override
        public T getValue() {
            // Each read converts the current raw value; the view holds no value of its own.
            return this.read.apply(this.raw.getValue());
        }

        @Override
        public Range getRange() {
            return this.range;
        }

        @Override
        public ChoiceParam getDescriptor() {
            return this.descriptor;
        }

        @Override
        public void set(T value, Object source) {
            // The source is passed through, so the raw value's observers see who made the change.
            this.raw.set(this.write.apply(value), source);
        }

        @Override
        public void addObserver(ValueObserver<T> observer) {
            // Observers get the converted value together with the source of the raw change.
            ValueObserver<Float> inner = (value, source) -> observer.dataChanged(this.read.apply(value), source);
            this.observers.put(observer, inner);
            this.raw.addObserver(inner);
        }

        @Override
        public void removeObserver(ValueObserver<T> observer) {
            ValueObserver<Float> inner = this.observers.remove(observer);
            // Removing an observer that was never added does nothing.
            if (inner != null) {
                this.raw.removeObserver(inner);
            }
        }
    }
}
