/*
 * Keeps an editable int preference, keyed by "sqConType" and the channel config's id, in step with
 * the connection state. bind creates the editable value and observes connected. That change, bind
 * and release each recompute the value: 0 when connected or when more than one connection exists,
 * otherwise 1. apply marks the value clean after the base apply.
 */
package blob.routing2;

import blob.app.AppContext;
import blob.config.ChannelConfig;
import blob.edits.EditableValue;
import blob.hw.HardwareChannel;
import blob.observe.DataListener;
import blob.prefs.IntPref;
import blob.strips.ConnectionView;

public final class ConnectionPanel extends ConnectionView implements DataListener {

    private EditableValue<Integer> connectionType;

    public ConnectionPanel(AppContext container) {
        super(container);
    }

    @Override
    public final void bind(ChannelConfig channelConfig, HardwareChannel channel) {
        super.bind(channelConfig, channel);

        connectionType = new EditableValue<>(new IntPref("sqConType", channelConfig.id));
        connected.addListener(this);
        // Sets the preference once from the current state instead of waiting for the first change.
        updateConnection(connected.get());
    }

    @Override
    public final void release() {
        super.release();
        connected.removeListener(this);
        // After detaching, the value is recomputed one last time from the state at release.
        updateConnection(connected.get());
    }

    @Override
    public final void apply() {
        super.apply();
        connectionType.markClean(this);
    }

    private void updateConnection(final Boolean connected) {
        // Disconnected with 2 connections gives 0; disconnected with 1 or none gives 1.
        if (connected || connections().size() > 1)
            connectionType.set(0, this);
        else
            connectionType.set(1, this);
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        updateConnection((Boolean) value);
    }
}
