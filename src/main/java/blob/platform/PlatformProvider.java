package blob.platform;

/** Tells which system the program runs on; this build is the desktop one. */
public final class PlatformProvider {
    public static final PlatformProvider instance = new PlatformProvider();

    public Platform.Type getPlatform() {
        return Platform.Type.Desktop;
    }
}
