package blob.comms;

import blob.bus.SignalBus;

/** The network connection to a console, as a family's protocol link gets it: the console's signal bus. */
public final class Connection {
    public final SignalBus bus;

    public Connection(SignalBus bus) {
        this.bus = bus;
    }
}
