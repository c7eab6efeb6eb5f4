/*
 * Shows a strip's left and right meter values as text, and rewrites the text whenever either meter
 * changes.
 */
package blob.stripparts;

import blob.app.AppContext;
import blob.channel.ChannelStrip;
import blob.labels.TextLabel;

/** A strip's left and right meter levels, as text following the console. */
public final class MeterSection extends TextLabel {
    private ChannelStrip strip;

    public MeterSection(AppContext context) {
        super(context, "");
    }

    /**
     * Observes the meters only when the left one exists, and then requires the right one to exist
     * too.
     */
    public void bind(ChannelStrip strip) {
        this.strip = strip;
        if (strip.leftMeter != null) {
            strip.leftMeter.observe((value, from) -> this.update());
            strip.rightMeter.observe((value, from) -> this.update());
        }
    }

    /**
     * Reads both current values on each change, so one meter's update shows next to the other's
     * latest value.
     */
    private void update() {
        this.setText("Meter " + this.strip.leftMeter.getValue() + " / " + this.strip.rightMeter.getValue());
    }
}
