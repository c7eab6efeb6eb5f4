/*
 * Per-layer settings: ordering index, level, and an enabled flag checked on load.
 */
package blob.layer;

import blob.observable.ObservableValue;

public final class LayerSettings {
    public int index;

    public ObservableValue<Integer> level;

    public boolean enabled = true;
}
