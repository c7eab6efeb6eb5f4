package blob.panel;

/** What a panel shows of its owner. */
public abstract class PanelState<T> {
    public final T owner;

    protected PanelState(T owner) {
        this.owner = owner;
    }
}
