package blob.panel;

import blob.session.AppSession;
import blob.ui.UiContext;

/** Reaches the program's session from a widget's context. */
public final class AppAccess {
    public final AppSession app;

    public AppAccess(UiContext context) {
        this.app = context.host().environment.session;
    }
}
