package blob.navigation;

/** A screen that the window can show; screen.AppScreen is the one base of all screens. */
public interface Screen {
}
