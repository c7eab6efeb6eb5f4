package blob.modules;

import blob.observable.ObservableValue;

/** A section whose mode value picks the panel it shows. */
public interface SectionModule {
    default void setModeBinding(ObservableValue<Integer> binding) {
    }

    default ObservableValue<Integer> getModeBinding() {
        return null;
    }

    default int getPanelIndex() {
        return 0;
    }
}
