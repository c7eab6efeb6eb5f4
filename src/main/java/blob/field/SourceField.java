/*
 * Displays and cycles which socket a strip's source starts from: a click advances the source's
 * start index, and getText reads it back as that socket's name. While disabled or unbound it shows
 * '-' and ignores clicks.
 */
package blob.field;

import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.channels.SourceValue;
import blob.mixer.ChannelSet;
import blob.timeline.Source;
import blob.ui.UiContext;

/** Shows the socket that a strip's source selects; a click selects the next one. */
public final class SourceField extends ActionButton {
    private Source source;
    private SourceValue[] sockets;
    private boolean enabled = true;

    public SourceField(UiContext context) {
        super(context, "");
        this.listener = id -> this.next();
    }

    public void bind(Source source, SourceValue[] sockets, ChannelStrip strip, ChannelSet<?> channels) {
        this.source = source;
        this.sockets = sockets;
        this.enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Selects the next socket, after the last the first. */
    public void next() {
        if (this.enabled && this.source != null) {
            // Wraps modulo the socket count: with 4 sockets, index 3 goes to 0. The sockets array
            // must not be empty.
            this.source.getStart().set((this.source.getStart().get() + 1) % this.sockets.length, this);
        }
    }

    @Override
    public String getText() {
        if (!this.enabled || this.source == null) {
            return "-";
        }
        int index = this.source.getStart().get();
        // An index set elsewhere that falls outside the sockets also shows '-'.
        return index >= 0 && index < this.sockets.length ? this.sockets[index].name : "-";
    }
}
