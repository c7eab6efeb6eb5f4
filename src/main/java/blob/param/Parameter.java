package blob.param;

import blob.bus.SignalBus;
import blob.choice.ChoiceParam;
import blob.data.DataType;
import blob.format.ValueFormat;
import blob.modifier.Modifier;
import blob.observable.ObservableValue;
import blob.value.SimpleValue;
import blob.value.ValueSpec;

/**
 * A console parameter: a value under a path that the signal bus keeps in step with the console.
 * Local changes go out through the bus; values from the console come in with the bus as source.
 */
public class Parameter<T> extends SimpleValue<T> {
    public final String path;
    private final Class<T> type;
    /** The options of a choice parameter, else null. */
    public ChoiceParam choices;
    /** How the value shows, else null. */
    public ValueSpec spec;
    /** The steps of a stepped value, else null. */
    public blob.scale.ValueScale scale;
    private SignalBus bus;
    private Modifier[] modifiers = new Modifier[0];
    /** The thread that is handing in a value from the console, if any. */
    private Thread receiving;

    public Parameter(String path, Class<T> type, T initial) {
        super(initial);
        this.path = path;
        this.type = type;
    }

    public Parameter(SignalBus bus, String path, int initial, DataType type) {
        this(path, type.<T>type(), type.<T>type().cast(initial));
    }

    public static Parameter<?> create(SignalBus bus, String path, int initial, DataType type) {
        return new Parameter<>(bus, path, initial, type);
    }

    /** A local value with no path. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Parameter<?> ofValue(Object value) {
        return new Parameter(null, value.getClass(), value);
    }

    /** How the value's options show, for a value that has them; else null. */
    public ValueFormat getAnalyzer() {
        return null;
    }

    @Override
    public ValueSpec getSpec() {
        return this.spec;
    }

    @Override
    public ChoiceParam getDescriptor() {
        return this.choices;
    }

    @Override
    public blob.scale.ValueScale getScale() {
        return this.scale;
    }

    /** Rules that a text must pass before it is set. */
    public Parameter<T> withModifiers(Modifier... modifiers) {
        this.modifiers = modifiers;
        return this;
    }

    public boolean accepts(T value) {
        for (Modifier modifier : this.modifiers) {
            if (value instanceof String && !modifier.accepts((String) value)) {
                return false;
            }
        }
        return true;
    }

    public void attach(SignalBus bus) {
        this.bus = bus;
    }

    @Override
    public void set(T value, Object source) {
        this.update(value, source, null);
    }

    /** Stores the value; a local change goes to the console before the observers hear it (what they ask of the console follows it). One from the console comes through receive(), with no source. */
    @SuppressWarnings("unchecked")
    public void update(Object newValue, Object source, ObservableValue<?> exception) {
        T value = (T) newValue;
        boolean remote = source == this.bus || this.receiving == Thread.currentThread();
        if (!remote && !this.accepts(value)) {
            return;
        }
        boolean changed = !java.util.Objects.equals(value, this.getValue());
        if (changed && this.bus != null && !remote) {
            this.bus.publish(this.path, this.encode(value));
        }
        super.set(value, remote ? this.bus : source);
    }

    /** The value as the wire carries it: int, float, string or bytes (a boolean as 0 or 1). */
    public Object encode(T value) {
        return value instanceof Boolean ? (Boolean) value ? 1 : 0 : value;
    }

    /** Takes a value from the console, converted to this parameter's type. */
    public void receive(Object wire) {
        Object value = wire;
        if (this.type == Boolean.class && wire instanceof Number) {
            value = ((Number) wire).intValue() != 0;
        } else if (this.type == Integer.class && wire instanceof Number) {
            value = ((Number) wire).intValue();
        } else if (this.type == Float.class && wire instanceof Number) {
            value = ((Number) wire).floatValue();
        } else if (this.type == String.class && !(wire instanceof String)) {
            value = String.valueOf(wire);
        }
        this.receiving = Thread.currentThread();
        try {
            this.update(this.type.cast(value), null, null);
        } finally {
            this.receiving = null;
        }
    }
}
