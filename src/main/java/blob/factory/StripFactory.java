/*
 * Builds the paged bank's strips, each from the UI context and the shared meter bank, and gives
 * their fixed labels through Labels.
 */
package blob.factory;

import blob.controls.MeterBank;
import blob.mixer.ChannelSet;
import blob.mixer2.BankStrip;
import blob.settings.UserSettings;
import blob.strip.StripView;
import blob.ui.UiContext;

/** Makes the strips of the paged bank. */
public final class StripFactory {
    public final Labels labels = new Labels();

    public static final class Labels {
        public String soloText() {
            return "Solo";
        }
    }

    /**
     * Each call returns a new strip; none is cached.
     */
    public BankStrip create(UiContext context, ChannelSet<?> channels, UserSettings settings, MeterBank meters, StripView.Routing routing) {
        return new BankStrip(context, meters);
    }
}
