/*
 * Pages that save and load their state as files and name their layer files and section title; both
 * default methods set a value again to its current contents.
 */
package blob.pages;

import blob.observable.ObservableValue;
import blob.sections.SectionTitle;

import java.io.File;
import java.io.IOException;

/** A page whose state is kept in files of the settings folder. */
public interface PersistentPage {
    void saveFile(File file) throws IOException;
    void loadFile(File file) throws IOException;
    String[] getLayerFileNames();
    SectionTitle getSectionTitle();
    int getFixedLayerCount();
    boolean isMultiLayer();

    @SuppressWarnings("unchecked")
    default void applyDefault(ObservableValue value, Object source) {
        // The given source goes with the value, so observers can tell who set it.
        value.set(value.get(), source);
    }

    @SuppressWarnings("unchecked")
    default void applyValue(ObservableValue value, Object source) {
        value.set(value.get(), source);
    }
}
