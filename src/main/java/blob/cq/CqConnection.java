package blob.cq;

import blob.comms.Connection;
import blob.model.ParameterMap;
import blob.protocol.FxProtocol;
import blob.protocol.FxSender;
import blob.remote.InputLink;

/** The CQ family's protocol link: CQ keys travel over the program's wire format as they are; the editor's values of each input as "Input/<n>/<key>". */
public final class CqConnection extends InputLink implements FxProtocol, FxSender {
    public CqConnection(Connection connection) {
        super(connection);
    }

    /** The unit takes the type as the console does, and the console hears it. */
    @Override
    public void sendFxType(int unit, int type) {
        this.bus.write(ParameterMap.typeKey(unit), type);
    }
}
