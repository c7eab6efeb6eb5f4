package blob.view;

import blob.host.HostEnvironment;
import blob.mixertype.MixerType;
import blob.screen.AppScreen;
import blob.session.AppSession;

/**
 * The screen of an open session: the pages of the console family.
 */
public class SessionView extends AppScreen {
    public final HostEnvironment host;
    public final MixerType mixerType;
    public final boolean offline;

    public SessionView(HostEnvironment host, MixerType mixerType, boolean offline) {
        super(host, 5);
        this.host = host;
        this.mixerType = mixerType;
        this.offline = offline;
    }

    @Override
    public void onStart() {
        ((AppSession) this.session).view = this;
        this.context.setTitle(this.mixerType.getName());
        this.context.setSubtitle(this.offline ? "Offline" : null);
    }

    @Override
    public void onStop() {
        if (((AppSession) this.session).view == this && this.context.currentScreen != this) {
            ((AppSession) this.session).view = null;
        }
    }
}
