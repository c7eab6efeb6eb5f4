/*
 * Watches a bus parameter for USB status and reduces its bits to a state of 0, 1 or 2 with a
 * matching text message. The state is set before the message, and both are exposed as observable
 * values.
 */
package blob.router;

import blob.app.AppContext;
import blob.handler.UsbListener;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.param.ParameterValue;
import blob.util.Bits;
import blob.values.Values;

public final class UsbStatusMonitor implements ValueObserver, UsbListener {
    /**
     * Starts at 2, the value shown as ready, while the message stays empty until the first
     * parameter change.
     */
    final ObservableValue<Integer> usbState = Values.of(0b10);
    final ObservableValue<String> usbMessage = Values.of("");

    public UsbStatusMonitor(AppContext app) {
        ObservableValue status = new ParameterValue(app.getBus(), app.controller.usbStatusParameter(), 0, 3);
        app.getBus().register(status);
        status.addObserver(this);
    }

    @Override
    public final ObservableValue<Integer> getUsbState() {
        return this.usbState;
    }

    @Override
    public final ObservableValue<String> getUsbMessage() {
        return this.usbMessage;
    }

    /**
     * Value 5 sets bits 0 and 2 and gives state 2; value 1 gives 1; values 0 or 2 give 0.
     */
    private void onUsbStateChanged(Integer value, Object source) {
        int bits = value & 0xFF;
        int state = 0;
        // Bit 2 (ready) wins over bit 0 (preparing).
        if (Bits.isSet(bits, 0)) {
            state = 1;
        }
        if (Bits.isSet(bits, 2)) {
            state = 2;
        }
        this.usbState.set(state, source);
        announceUsbState(state);
    }

    /**
     * The message is set with this monitor as origin, so observers of it see a non-null origin.
     */
    private void announceUsbState(int state) {
        if (state == 2) {
            this.usbMessage.set("USB ready", this);
        } else if (state == 1) {
            this.usbMessage.set("USB preparing...", this);
        } else if (state == 0) {
            this.usbMessage.set("USB removed", this);
        }
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        onUsbStateChanged((Integer) value, source);
    }
}
