package blob.router;

import blob.app.AppContext;
import blob.handler.UsbListener;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.param.ParameterValue;
import blob.util.Bits;
import blob.values.Values;

public final class UsbStatusMonitor implements ValueObserver, UsbListener {
    final ObservableValue<Integer> usbState = Values.of(0b10);
    final ObservableValue<String> usbMessage = Values.of("");

    public UsbStatusMonitor(AppContext f1) {
        ObservableValue b1 = new ParameterValue(f1.getBus(), f1.controller.usbStatusParameter(), 0, 3);
        f1.getBus().register(b1);
        b1.addObserver(this);
    }

    @Override
    public final ObservableValue<Integer> getUsbState() {
        return this.usbState;
    }

    @Override
    public final ObservableValue<String> getUsbMessage() {
        return this.usbMessage;
    }

    private void onUsbStateChanged(Integer i1, Object obj) {
        int i2 = i1 & 0xFF;
        i1.intValue();
        i1.intValue();
        int i5 = 0;
        // Bit 2 (ready) wins over bit 0 (preparing).
        if (Bits.isSet(i2, 0)) {
            i5 = 1;
        }
        if (Bits.isSet(i2, 2)) {
            i5 = 2;
        }
        this.usbState.set(i5, obj);
        announceUsbState(i5);
    }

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
    public final void dataChanged(Object obj, Object obj1) {
        onUsbStateChanged((Integer) obj, obj1);
    }
}
