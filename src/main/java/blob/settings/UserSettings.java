package blob.settings;

/** The settings as the mixer view reads them. */
public interface UserSettings {
}
