/*
 * Shows a channel's connected flag as a text line above an Apply button. The label follows the
 * channel's observable flag, and release detaches that same observer instance, so bind must come
 * before release. Apply does nothing here; a subclass overrides apply and can read the channel's
 * connection list through connections().
 */
package blob.strips;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.config.ChannelConfig;
import blob.hw.HardwareChannel;
import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.style.Dimens;

import java.util.List;

/** A channel's hardware connection: whether its port is connected, and Apply for what the view edits. */
public class ConnectionView extends Panel {
    protected ObservableValue<Boolean> connected;
    private HardwareChannel channel;
    private final TextLabel state = new TextLabel(this.context, "");
    private final ActionButton apply = new ActionButton(this.context, "Apply");
    /**
     * Kept as a single field so that release removes the exact observer that bind added. A null or
     * false value reads as "Not connected".
     */
    private final blob.observable.ValueObserver<Boolean> shown = (value, source) -> this.state.setText(Boolean.TRUE.equals(value) ? "Connected" : "Not connected");

    public ConnectionView(AppContext context) {
        super(context);
        // The button's id is ignored; any press calls apply.
        this.apply.listener = id -> this.apply();
        this.addChild(this.state);
        this.addChild(this.apply);
    }

    public void bind(ChannelConfig config, HardwareChannel channel) {
        this.channel = channel;
        this.connected = channel.connected;
        this.connected.observe(this.shown);
    }

    @Override
    public void release() {
        super.release();
        this.connected.removeObserver(this.shown);
    }

    public void apply() {
    }

    /**
     * Valid only after bind has set the channel.
     */
    protected List<Object> connections() {
        return this.channel.connections;
    }

    @Override
    public void onLayout() {
        // The state text takes the first line and Apply the second, both at full width.
        this.state.setBounds(this.x, this.y, this.width, Dimens.lineHeight);
        this.apply.setBounds(this.x, this.y + Dimens.lineHeight, this.width, Dimens.lineHeight);
    }
}
