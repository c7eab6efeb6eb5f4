package blob.preset;

import blob.observable.ObservableValue;

/** One stored preset (scene, snippet ...) of a bank. */
public interface Preset {
    int index();

    ObservableValue<String> displayName();
}
