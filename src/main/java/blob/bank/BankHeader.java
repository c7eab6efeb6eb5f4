package blob.bank;

import blob.channel.ChannelStrip;
import blob.labels.TextLabel;
import blob.mixer.ChannelSet;
import blob.ui.UiContext;

/** The head of the paged bank: the strip whose sends the bank shows. */
public class BankHeader extends TextLabel {
    public BankHeader(UiContext context) {
        super(context, "");
    }

    public void bind(ChannelStrip strip, ChannelSet<?> channels) {
        setText(strip == null ? "" : "Sends to " + strip.getLabel().getText());
    }
}
