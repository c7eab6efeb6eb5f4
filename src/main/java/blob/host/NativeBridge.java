package blob.host;

import blob.dialogs.TextInputDialog;
import blob.ui.UiContext;
import com.badlogic.gdx.Gdx;

/** What the desktop offers: opening links and asking for text. */
public final class NativeBridge {

    public void openUrl(String url) {
        // Gdx.net is null when no backend has set it; the link is then dropped without notice.
        if (Gdx.net != null) {
            Gdx.net.openURI(url);
        }
    }

    public TextInputDialog createTextInput(UiContext context, String title, String text, String hint, String button) {
        return new TextInputDialog(context, title, text, hint, button);
    }
}
