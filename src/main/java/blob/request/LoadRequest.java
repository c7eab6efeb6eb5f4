package blob.request;

import blob.bus.SignalBus;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/** Recall ("lc") the scene with this id: the console takes its stored values back. */
public final class LoadRequest implements SignalBus.Message {
    public String id;

    @Override
    public void sendTo(SignalBus bus, String channel) throws IOException, TimeoutException {
        bus.command("recall", this.id, "");
        bus.write("Setup/Scene/LastScene", this.id);
    }
}
