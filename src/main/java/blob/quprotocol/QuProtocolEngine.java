package blob.quprotocol;

import blob.comms.Connection;
import blob.remote.InputLink;

/**
 * The Qu link: binds the parameters of the input channels to their console paths
 * ("Input/<n>/<key>", n from 1) on the console's signal bus.
 */
public final class QuProtocolEngine extends InputLink {
    public QuProtocolEngine(Connection connection) {
        super(connection);
    }
}
