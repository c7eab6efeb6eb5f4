package blob.timeline;

import blob.observable.ObservableValue;
import blob.routing.PropertyKeys;
import blob.value.SimpleValue;

public class ConfigurablePort extends Port implements Source {
    private ObservableValue<Integer> secondaryValue;
    private ObservableValue<Integer> primaryValue;

    public ConfigurablePort(int n) {
        super(n);
    }

    private ConfigurablePort(int n, String name) {
        super(n, name);
    }

    public ConfigurablePort(ObservableValue mapping, SimpleValue observableValue, String name) {
        super(-1, name);
        setPrimaryValue(mapping);
        if (observableValue != null) {
            setSecondaryValue(observableValue);
        }
    }

    public static ConfigurablePort create(int n, String label, int mapping, int no) {
        ConfigurablePort configurablePort;
        (configurablePort = new ConfigurablePort(n, label)).setPrimaryValue(SimpleValue.of(no));
        configurablePort.setSecondaryValue(SimpleValue.of(mapping));
        return configurablePort;
    }

    @Override
    public final ObservableValue<Integer> getStart() {
        return this.primaryValue;
    }

    public final void setPrimaryValue(ObservableValue<Integer> observableValue) {
        this.primaryValue = observableValue;
        super.setProperty(PropertyKeys.Selection.START, observableValue);
    }

    public final void setSecondaryValue(ObservableValue<Integer> observableValue) {
        this.secondaryValue = observableValue;
        super.setProperty(PropertyKeys.Selection.END, observableValue);
    }

    /** The chosen port. */
    public final ObservableValue<Integer> getState() {
        return this.primaryValue;
    }

    @Override
    public final ObservableValue<Integer> getEnd() {
        return this.secondaryValue;
    }

    @Override
    public final String getName() {
        return "";
    }
}
