package blob.modules;

/** Shows tabs: which of them may be chosen, and what choosing one does. */
public interface TabHost {
    boolean isTabEnabled(int index);

    void applyTab(int index);
}
