package blob.handler;

import blob.observable.ObservableValue;

/** The USB state (0 removed, 1 preparing, 2 ready) and its text. */
public interface UsbListener {
    ObservableValue<Integer> getUsbState();

    ObservableValue<String> getUsbMessage();
}
