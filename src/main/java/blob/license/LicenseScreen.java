/*
 * Shows wrapped text about the licence state. The text is built from the app's Licenses once, when
 * the screen starts.
 */
package blob.license;

import blob.app.AppController;
import blob.host.HostEnvironment;
import blob.labels.TextLabel;
import blob.screen.AppScreen;

/** Window 53: the licences that are loaded, or that none is. */
public final class LicenseScreen extends AppScreen {

    public LicenseScreen(HostEnvironment environment) {
        super(environment, 53);
    }

    public String describe() {
        // The cast requires app to be an AppController.
        Licenses licenses = ((AppController) this.app).licenses();
        ActivationStatus status = licenses.status();
        // A failure is reported first, even if some licences are loaded; state 0, still loading,
        // falls through to the loaded checks.
        if (status.state == 2) {
            return "Loading your licenses has failed: " + status.error.getMessage();
        }
        // With nothing loaded, the text names the folder that licences are read from.
        if (licenses.loaded().isEmpty()) {
            return "No license loaded.\nLicenses are read from " + licenses.folder();
        }
        return "Licensed: " + String.join(", ", licenses.loaded());
    }

    @Override
    public void onStart() {
        this.context.setTitle("Licenses");
        this.context.setSubtitle(null);
        // The text is worked out only here, so a later reload does not change what is shown.
        TextLabel text = new TextLabel(this.context, this.describe());
        text.setWrap(true);
        this.context.setContent(text);
    }
}
