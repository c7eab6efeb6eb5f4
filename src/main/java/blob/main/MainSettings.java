package blob.main;

import blob.config.ConfigItem;
import blob.observable.ObservableValue;
import blob.tree.Node;

import java.util.ArrayList;
import java.util.List;

/** A strip's main mix: on, and its assignments to the main outputs. */
public final class MainSettings extends Node {
    public ObservableValue<Boolean> on;
    @SuppressWarnings("unchecked")
    public ObservableValue<Boolean>[] outputs = new ObservableValue[0];
    public final List<ConfigItem> items = new ArrayList<>();
}
