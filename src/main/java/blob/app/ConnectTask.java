/*
 * Opens a session without a live console. start makes a console for the selected mixer type on a
 * new signal bus, then shows a session view for that type, working from the context's own
 * environment.
 */
package blob.app;

import blob.bus.SignalBus;
import blob.core.UiContext;
import blob.net.ConnectionRequest;
import blob.session.AppSession;
import blob.view.SessionView;

/**
 * Opens a profile's mixer without a console: the session view of its type, offline.
 */
public final class ConnectTask {
    private final UiContext context;
    private final AppController app;

    public ConnectTask(UiContext context, AppSession session, AppController app, ConnectionRequest request) {
        this.context = context;
        this.app = app;
    }

    public void start() {
        AppSession session = this.context.environment.session;
        session.console = session.openConsole(this.app.mixerType, new SignalBus(), null);
        this.context.show(new SessionView(this.context.environment, this.app.mixerType, true));
    }
}
