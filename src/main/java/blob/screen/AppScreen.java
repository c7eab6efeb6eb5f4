package blob.screen;

import blob.app.AppController;
import blob.base.BaseSession;
import blob.core.UiContext;
import blob.host.HostEnvironment;
import blob.menu.MenuBuilder;
import blob.navigation.Screen;
import blob.widget.Widget;

/**
 * A numbered screen of the program, with its lifecycle, keys and menu.
 */
public abstract class AppScreen implements Screen {
    public final int id;
    public int mode;
    public final HostEnvironment environment;
    public final UiContext context;
    public final BaseSession session;
    public final AppController app;

    protected AppScreen(HostEnvironment environment, int id) {
        this.environment = environment;
        this.id = id;
        this.context = environment.context;
        this.session = environment.session;
        this.app = environment.app;
    }

    public boolean isBackEnabled() {
        return true;
    }

    /** Called on Back before the screen closes; true keeps the screen. */
    public boolean goBack() {
        return false;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public boolean keyDown(int key) {
        return false;
    }

    public boolean keyUp(int key) {
        return false;
    }

    public boolean onLongPress() {
        return false;
    }

    public void onCreateMenu(MenuBuilder menu) {
    }

    public boolean onMenuItemSelected(int id, Widget item) {
        return false;
    }

    public boolean isToolbarVisible() {
        return true;
    }
}
