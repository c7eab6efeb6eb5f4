package blob.data;

/** A value observer under its other name. */
public interface ChangeListener extends blob.observable.ValueObserver {
}
