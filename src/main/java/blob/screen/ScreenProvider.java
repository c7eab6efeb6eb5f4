/*
 * Builds a new screen each time for the window id it is given, handing every screen the same
 * environment. Ids 47 to 49 get that environment wrapped in a new EffectHost.
 */
package blob.screen;

import blob.home.MainScreen;
import blob.host.HostEnvironment;
import blob.layeredit.LayerEditor;
import blob.layers.LayerWindow;
import blob.license.LicenseScreen;
import blob.setup.SettingsScreen;

/** Makes the screen for a window id. */
public final class ScreenProvider {
    private final HostEnvironment environment;

    public ScreenProvider(HostEnvironment environment) {
        this.environment = environment;
    }

    public AppScreen create(int id) {
        switch (id) {
            case 1:
                return new MainScreen(this.environment);
            case 20:
                return new LayerEditor(this.environment);
            case 43:
            // Ids 43 and 44 both open the settings screen, which is given the id.
            case 44:
                return new SettingsScreen(this.environment, id);
            case 47:
                return new blob.autoeq.RtaMeasureEffect(new blob.host.EffectHost(this.environment));
            case 48:
                return new blob.autoeq.ReferenceScreen(new blob.host.EffectHost(this.environment));
            case 49:
                return new blob.autoeq.EqResultEffect(new blob.host.EffectHost(this.environment));
            case 52:
                return new LayerWindow(this.environment);
            case 53:
                return new LicenseScreen(this.environment);
            // Any other id throws IllegalArgumentException naming it.
            default:
                throw new IllegalArgumentException("No window " + id);
        }
    }
}
