package blob.strip;

/** How strips of the mixer view are shown. */
public final class StripView {
    /** The settings that the strips' rows follow. */
    public static final class Routing {
        public blob.settings.UserSettings settings;

        public void apply(blob.settings.UserSettings settings) {
            this.settings = settings;
        }
    }
}
