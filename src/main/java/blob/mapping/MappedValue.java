package blob.mapping;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.HashMap;
import java.util.Map;

/** A value shown in another form: reads map the source's value, writes unmap it back. */
public abstract class MappedValue implements ObservableValue<Object> {
    private final ObservableValue<Object> source;
    private final Map<ValueObserver<Object>, ValueObserver<Object>> observers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public MappedValue(ObservableValue<?> source) {
        this.source = (ObservableValue<Object>) source;
    }

    public abstract Object mapValue(Object fromSource);

    public abstract Object unmapValue(Object fromView);

    @Override
    public Object getValue() {
        return this.mapValue(this.source.getValue());
    }

    @Override
    public void set(Object value, Object source) {
        this.source.set(this.unmapValue(value), source);
    }

    @Override
    public void addObserver(ValueObserver<Object> observer) {
        ValueObserver<Object> mapped = (value, source) -> observer.dataChanged(this.mapValue(value), source);
        this.observers.put(observer, mapped);
        this.source.addObserver(mapped);
    }

    @Override
    public void removeObserver(ValueObserver<Object> observer) {
        ValueObserver<Object> mapped = this.observers.remove(observer);
        if (mapped != null) {
            this.source.removeObserver(mapped);
        }
    }
}
