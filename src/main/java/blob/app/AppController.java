package blob.app;

import blob.license.Licenses;
import blob.mixertype.MixerType;
import blob.oauth.OAuthClientConfig;
import blob.routing.Routes;
import blob.screen.AppScreen;

/**
 * Holds what the program as a whole has chosen: the screen router, the licences and the mixer type.
 */
public final class AppController {
    public Routes router;
    public MixerType mixerType;
    /** How a sign-in would be set up, from the settings. */
    public OAuthClientConfig oauth;
    private final Licenses licenses;

    public AppController(Licenses licenses) {
        this.licenses = licenses;
    }

    public Licenses licenses() {
        return this.licenses;
    }

    /** True only when a loaded licence covers the selected mixer type. */
    public boolean isLicensed() {
        return this.mixerType != null && this.licenses.covers(this.mixerType);
    }

    public void selectMixerType(MixerType mixerType) {
        this.mixerType = mixerType;
    }

    public AppScreen createWindow(int id) {
        return this.router.create(id);
    }
}
