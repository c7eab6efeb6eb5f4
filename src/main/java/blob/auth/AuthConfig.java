/*
 * Builds the OAuth client configuration from the app settings: the secure flag is copied from
 * settings.secureAuth, and the redirect URL switches from the custom app scheme to an HTTPS
 * callback when running on Android.
 */
package blob.auth;

import blob.oauth.OAuthClientConfig;
import blob.platform.Platform;
import blob.platform.PlatformProvider;
import blob.settings.Settings;

public final class AuthConfig {
    private boolean secure;
    private String redirectUrl = "sounddesk://oauth2redirect";


    public AuthConfig(Settings settings) {
        this.secure = settings.secureAuth;
        if (PlatformProvider.instance.getPlatform() == Platform.Type.Android) this.redirectUrl = "https://sounddesk.example/app-callback/oauth2redirect";
    }

    public final OAuthClientConfig build() {
        return new OAuthClientConfig(this.secure, this.redirectUrl);
    }
}
