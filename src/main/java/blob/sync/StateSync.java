package blob.sync;

import blob.console.ChannelSet;
import blob.model.ParameterMap;
import blob.protocol.ConsoleListener;
import blob.message.Reply;

/** Hears an engine's console: synced once the console has answered a sync request. */
public final class StateSync implements ConsoleListener {
    public volatile boolean synced;

    public StateSync(ChannelSet engine, ParameterMap model) {
    }

    /** Starts hearing the engine's console. */
    public void attach(ChannelSet engine, ParameterMap model) {
        engine.registry.register(this);
    }

    @Override
    public void onReply(Reply reply) {
        this.synced = true;
    }

    @Override
    public void onBytes(byte[] data, int offset) {
    }

    @Override
    public void onValueReceived(String address, Object value) {
    }

    @Override
    public void onPacketParsed(Object packet) {
    }
}
