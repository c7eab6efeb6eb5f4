package blob.sync;

import blob.console.ChannelSet;
import blob.model.ParameterMap;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/** Stores and recalls snapshots of an engine's values on its console. */
public final class SnapshotHandler {
    private final ChannelSet engine;

    public SnapshotHandler(ChannelSet engine, ParameterMap model) {
        this.engine = engine;
    }

    /** Stores every value under the name; gives the stored names. */
    public List<String> store(String name) throws IOException, TimeoutException {
        return this.engine.registry.command("store", name, "");
    }

    public List<String> recall(String name) throws IOException, TimeoutException {
        return this.engine.registry.command("recall", name, "");
    }
}
