package blob.request;

import blob.address.ParameterPaths;
import blob.bus.SignalBus;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Save ("sc") or rename ("rc") a scene. Saving keeps a copy of the console's values, all but the
 * scene list itself, under the scene's id, and names the scene.
 */
public final class SceneRequest implements SignalBus.Message {
    public String id;
    public String name;
    public String label;

    @Override
    public void sendTo(SignalBus bus, String channel) throws IOException, TimeoutException {
        int index = Integer.parseInt(this.id.substring(1));
        if ("sc".equals(channel)) {
            bus.command("store", this.id, "!Setup/Scene/");
            bus.write(ParameterPaths.sceneNamePath(index), this.id);
            bus.write(ParameterPaths.sceneEnabledPath(index), 1);
            bus.write(ParameterPaths.sceneLabelPath(index), this.label == null ? "" : this.label);
        }
        bus.write(ParameterPaths.sceneTitlePath(index), this.name);
    }
}
