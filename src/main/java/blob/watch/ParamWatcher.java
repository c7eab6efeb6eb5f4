package blob.watch;

import blob.devices.DeviceList;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.params.ParamListener;

/** Tells a listener the text of a list's value at a key path, and each change of it. */
public final class ParamWatcher implements ValueObserver<String> {
    private final String path;
    private final ParamListener listener;
    private ObservableValue<String> value;

    public ParamWatcher(String path, ParamListener listener) {
        this.path = path;
        this.listener = listener;
    }

    public void attach(DeviceList<?> list) {
        this.value = list.find(this.path);
        this.value.addObserver(this);
    }

    public void stop() {
        this.value.removeObserver(this);
    }

    @Override
    public void dataChanged(String text, Object source) {
        this.listener.updateText(null, text, source);
    }
}
