package blob.actions;

/** The entry of a page's menu that was picked; the menu passes none yet. */
public final class MenuItem {
}
