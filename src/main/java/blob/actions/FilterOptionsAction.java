/*
 * Adds a Tap chooser to a popup once; show retitles the popup for the key-holding strip and binds
 * the chooser, and execute then displays the popup.
 */
package blob.actions;

import blob.channel.ChannelStrip;
import blob.choosers.Chooser;
import blob.dialog.Dialog;
import blob.effects4.SidechainSource;
import blob.items.Entry;
import blob.ui.UiContext;

/** The key filter's "More" options: where the side-chain taps its source, in a popup. */
public final class FilterOptionsAction {
    private final Dialog overlay;
    public final Chooser tap;

    public FilterOptionsAction(UiContext context, Dialog overlay) {
        this.overlay = overlay;
        this.tap = new Chooser(context, "Tap");
        overlay.addWidget(this.tap);
    }

    public void show(ChannelStrip keyHolder, SidechainSource source) {
        this.overlay.setTitle(keyHolder + " key options");
        // Rebinds on every call, so the chooser follows whichever source was passed last; the
        // choices are Pre, then Post.
        this.tap.connect(source.getTap(), new Entry[] {new Entry("Pre"), new Entry("Post")});
    }

    public void execute() {
        this.overlay.show();
    }
}
