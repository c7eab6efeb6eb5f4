package blob.control;

import blob.observable.ValueObserver;
import blob.param.FloatParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value shown by a control: set by the subclass, told to the connected observers. */
public abstract class ParamControl {
    public final FloatParameter parameter;
    protected final List<ValueObserver<Float>> connections = new CopyOnWriteArrayList<>();
    private float value;

    protected ParamControl(FloatParameter parameter) {
        this.parameter = parameter;
        this.value = parameter.defaultValue();
    }

    public float getValue() {
        return this.value;
    }

    /** Back to the parameter's default. */
    public void reset() {
        this.setValue(this.parameter.defaultValue());
    }

    public void setValue(float value) {
        this.value = value;
        for (ValueObserver<Float> observer : this.connections) {
            observer.dataChanged(value, this);
        }
    }

    public void addObserver(ValueObserver<Float> observer) {
        this.connections.add(observer);
    }

    public void removeObserver(ValueObserver<Float> observer) {
        this.connections.remove(observer);
    }

    /** Lets go of every observer. */
    public void release() {
        this.connections.clear();
    }
}
