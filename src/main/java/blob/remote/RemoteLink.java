package blob.remote;

import blob.bus.SignalBus;
import blob.comms.Connection;

/** A console family's protocol link: it maps the family's keys onto the program's wire format. */
public abstract class RemoteLink {
    protected final SignalBus bus;

    protected RemoteLink(Connection connection) {
        this.bus = connection.bus;
    }
}
