package blob.request;

import blob.address.ParameterPaths;
import blob.bus.SignalBus;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/** Delete ("df") the stored file with this name in the folder: for a scene, its stored values. */
public final class DeleteRequest implements SignalBus.Message {
    public String folder;
    public String name;

    @Override
    public void sendTo(SignalBus bus, String channel) throws IOException, TimeoutException {
        bus.command("delete", this.name, "");
        int index = Integer.parseInt(this.name.substring(1));
        bus.write(ParameterPaths.sceneEnabledPath(index), 0);
        bus.write(ParameterPaths.sceneTitlePath(index), "");
    }
}
