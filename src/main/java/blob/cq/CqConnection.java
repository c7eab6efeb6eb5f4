package blob.cq;

import blob.comms.Connection;
import blob.model.ParameterMap;
import blob.protocol.FxProtocol;
import blob.protocol.FxSender;
import blob.remote.RemoteLink;

/** The CQ family's protocol link: CQ keys travel over the program's wire format as they are. */
public final class CqConnection extends RemoteLink implements FxProtocol, FxSender {
    public CqConnection(Connection connection) {
        super(connection);
    }

    /** The unit takes the type as the console does, and the console hears it. */
    @Override
    public void sendFxType(int unit, int type) {
        this.bus.write(ParameterMap.typeKey(unit), type);
    }
}
