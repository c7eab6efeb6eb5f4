package blob.pages;

import blob.actions.MenuItem;
import blob.app.AppContext;
import blob.menu.MenuBuilder;
import blob.session.AppSession;
import blob.state.StateBundle;

/**
 * A numbered page of the session screen. It shows itself through its host ({@link #page}) and
 * reads the console's model from the session. The session screen runs its lifecycle: state
 * restored, opened, menu, state saved, closed.
 */
public abstract class BasePage {
    public final int id;
    protected final AppContext page;
    protected final AppSession session;

    protected BasePage(AppContext host, int id) {
        this.page = host;
        this.session = host.session;
        this.id = id;
    }

    public void restoreState(StateBundle state) {
    }

    public void onOpen() {
    }

    public void createMenu(MenuBuilder menu) {
    }

    public boolean onMenuItemSelected(int itemId, MenuItem item) {
        return false;
    }

    public void saveState(StateBundle state) {
    }

    public void onClose() {
    }
}
