package blob.icon;

import blob.observable.ObservableValue;

/** The name of the icon that a port or strip shows. */
public interface IconValue extends ObservableValue<String> {
}
