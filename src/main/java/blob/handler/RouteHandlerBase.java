package blob.handler;

import blob.entry.RouteEntry;
import blob.observable.ObservableValue;
import blob.router.UsbStatusMonitor;

import java.util.ArrayList;
import java.util.List;

/** Turns USB player/recorder commands and route picks into DSP routes; follows the USB state. */
public abstract class RouteHandlerBase {
    protected final ObservableValue<Integer> state;
    public final List<RouteEntry> routes = new ArrayList<>();

    protected RouteHandlerBase(UsbStatusMonitor monitor) {
        this.state = monitor.getUsbState();
    }

    public abstract void selectRoute(int index);

    public abstract void selectEntry(int index);

    public abstract void onCommand(int command);
}
