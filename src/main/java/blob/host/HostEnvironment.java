package blob.host;

import blob.app.AppController;
import blob.core.UiContext;
import blob.session.AppSession;

/**
 * What every screen is built from: the window, the session, the controller and local storage.
 */
public class HostEnvironment {
    public final UiContext context;
    public final AppSession session;
    public final AppController app;
    private final LocalStorage storage;

    public HostEnvironment(UiContext context, AppSession session, AppController app, LocalStorage storage) {
        this.context = context;
        this.session = session;
        this.app = app;
        this.storage = storage;
    }

    public UiContext getContext() {
        return this.context;
    }

    public LocalStorage storage() {
        return this.storage;
    }
}
