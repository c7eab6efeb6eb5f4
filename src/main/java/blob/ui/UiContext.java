package blob.ui;

import blob.screen.AppScreen;
import blob.view.View;

/**
 * What every widget, panel and page is handed: the window that shows them.
 */
public interface UiContext {
    /** The shared resources of all windows. */
    Resources resources = new Resources();

    final class Resources {
        private final blob.widget.Widget.Textures textures = new blob.widget.Widget.Textures();

        public blob.widget.Widget.Textures textures() {
            return textures;
        }
    }

    /** The window host behind this context. */
    blob.core.UiContext host();

    default void setTitle(String title) {
        host().setTitle(title);
    }

    default void setSubtitle(String subtitle) {
        host().setSubtitle(subtitle);
    }

    default void setContent(View content) {
        host().setContent(content);
    }

    default void show(AppScreen screen) {
        host().show(screen);
    }

    /** Shows the view as the current screen's content. */
    default void show(View content) {
        setContent(content);
    }

    default AppScreen createWindow(int id) {
        return host().createWindow(id);
    }

    /** The same as createWindow() and show(). */
    default AppScreen findEffect(int id) {
        return createWindow(id);
    }

    default void open(AppScreen screen) {
        show(screen);
    }

    /** Closes the current screen and goes back to the one before it. */
    default void close() {
        host().close();
    }
}
