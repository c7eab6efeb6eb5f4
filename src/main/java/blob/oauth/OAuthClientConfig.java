package blob.oauth;

/** How the sign-in client is set up: secure mode and where the sign-in returns to. */
public final class OAuthClientConfig {
    public final boolean secure;
    public final String redirectUrl;

    public OAuthClientConfig(boolean secure, String redirectUrl) {
        this.secure = secure;
        this.redirectUrl = redirectUrl;
    }
}
