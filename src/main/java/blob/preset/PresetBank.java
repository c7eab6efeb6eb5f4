package blob.preset;

import blob.collection.ObservableList;
import blob.observable.ObservableValue;

/** A bank of presets on the console, and what can be done with them. */
public interface PresetBank {
    String pluralTitle();

    String title();

    boolean isWritable();

    /** The preset that the console recalled last, or -1. */
    ObservableValue<Integer> selection();

    ObservableValue<Integer> selectedName();

    ObservableList<? extends Preset> presets();

    Preset preset(int index);

    void setName(int index, String name);

    void rename(Preset preset, String name);

    void save(Preset preset);

    void load(int index);

    void delete(int index);

    int count();

    Preset next(int index);

    Preset previous(int index);
}
