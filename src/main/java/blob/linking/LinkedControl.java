package blob.linking;

import blob.link.LinkedValue;
import blob.observable.ObservableValue;

/** A control that can be linked to another one (see LinkedValue). */
public final class LinkedControl<T> {
    private final ObservableValue<T> own;

    public LinkedControl(ObservableValue<T> own) {
        this.own = own;
    }

    /** The control, following the master while link is on. */
    public ObservableValue<T> linkTo(ObservableValue<Boolean> link, ObservableValue<T> master) {
        LinkedValue<T> linked = new LinkedValue<>(this.own);
        linked.linkWhile(link, master);
        return linked;
    }
}
