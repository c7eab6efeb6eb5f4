/*
 * A Port that is also a Source, holding a start and an end integer value. Each setter stores its
 * value in a field and registers the same value as the START or END selection property. The
 * getters and the property view agree as long as both go through these setters. The public
 * constructors take either a bare id, or ready values with id -1; create builds both values from
 * plain ints.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.routing.PropertyKeys;
import blob.value.SimpleValue;

public class ConfigurablePort extends Port implements Source {
    private ObservableValue<Integer> secondaryValue;
    private ObservableValue<Integer> primaryValue;

    public ConfigurablePort(int portId) {
        super(portId);
    }

    private ConfigurablePort(int portId, String name) {
        super(portId, name);
    }

    public ConfigurablePort(ObservableValue start, SimpleValue end, String name) {
        super(-1, name);
        setPrimaryValue(start);
        if (end != null) {
            setSecondaryValue(end);
        }
    }

    /**
     * The end value comes before the start value in the parameter list, so create(1, "A", 8, 3)
     * gives start 3 and end 8.
     */
    public static ConfigurablePort create(int portId, String label, int endValue, int startValue) {
        ConfigurablePort configurablePort;
        (configurablePort = new ConfigurablePort(portId, label)).setPrimaryValue(SimpleValue.of(startValue));
        configurablePort.setSecondaryValue(SimpleValue.of(endValue));
        return configurablePort;
    }

    @Override
    public final ObservableValue<Integer> getStart() {
        return this.primaryValue;
    }

    public final void setPrimaryValue(ObservableValue<Integer> value) {
        this.primaryValue = value;
        super.setProperty(PropertyKeys.Selection.START, value);
    }

    public final void setSecondaryValue(ObservableValue<Integer> value) {
        this.secondaryValue = value;
        super.setProperty(PropertyKeys.Selection.END, value);
    }

    /** The chosen port. */
    public final ObservableValue<Integer> getState() {
        return this.primaryValue;
    }

    @Override
    public final ObservableValue<Integer> getEnd() {
        return this.secondaryValue;
    }

    /**
     * Returns an empty string whatever label was passed in; getLabel still returns that label.
     */
    @Override
    public final String getName() {
        return "";
    }
}
