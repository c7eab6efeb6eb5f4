package blob.protocol;

import java.io.IOException;

/** Sends an FX unit's effect type to the console. */
public interface FxSender {
    void sendFxType(int unit, int type) throws IOException;
}
