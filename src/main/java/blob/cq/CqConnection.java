package blob.cq;

import blob.comms.Connection;
import blob.remote.RemoteLink;

/** The CQ family's protocol link: CQ keys travel over the program's wire format as they are. */
public final class CqConnection extends RemoteLink {

    public CqConnection(Connection connection) {
    }
}
