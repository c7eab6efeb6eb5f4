/*
 * Shows a message dialog naming the program and the running Java version, titled About, with a
 * single Ok button.
 */
package blob.about;

import blob.dialog.MessageDialog;
import blob.ui.UiContext;

/** Help > About: what the program is. */
public final class AboutDialog extends MessageDialog {

    public AboutDialog(UiContext context) {
        super(context, "Sound Desk\nA remote control for mixing consoles.\nJava " + System.getProperty("java.version"));
        this.setTitle("About");
        this.setPositiveButton("Ok", null);
    }
}
