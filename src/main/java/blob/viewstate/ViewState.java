package blob.viewstate;

/** How the home view was left: its scroll position. */
public final class ViewState {
    public float scroll;
}
