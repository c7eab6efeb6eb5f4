/*
 * Provides a knob for a processor's makeup gain; bind attaches the given float value to the knob
 * under the label "Gain".
 */
package blob.gain;

import blob.channel.ChannelStrip;
import blob.knobs.Knob;
import blob.observable.ObservableValue;
import blob.ui.UiContext;

/** The makeup gain of a channel's processor. */
public final class GainPanel extends Knob {
    public GainPanel(UiContext context) {
        super(context);
    }

    public void bind(ObservableValue<Float> gain, ChannelStrip channel) {
        this.bind(gain, "Gain");
    }
}
