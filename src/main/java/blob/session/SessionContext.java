package blob.session;

import blob.mixer.ChannelSet;
import blob.settings.Settings;
import blob.view.SessionView;

/** What strip navigation reads from the session: the console, the settings and the session screen. */
public interface SessionContext {
    ChannelSet<?> getChannels();
    Settings getSettings();
    SessionView getView();
}
