package blob.app;

import blob.core.UiContext;
import blob.net.ConnectionRequest;
import blob.session.AppSession;
import blob.view.SessionView;

/**
 * Opens a profile's mixer without a console: the session view of its type, offline.
 */
public final class ConnectTask {
    private final UiContext context;
    private final AppSession session;
    private final AppController app;
    private final ConnectionRequest request;

    public ConnectTask(UiContext context, AppSession session, AppController app, ConnectionRequest request) {
        this.context = context;
        this.session = session;
        this.app = app;
        this.request = request;
    }

    public void start() {
        this.context.show(new SessionView(this.context.environment, this.app.mixerType, true));
    }
}
