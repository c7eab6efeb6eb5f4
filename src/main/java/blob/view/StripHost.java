package blob.view;

/** What holds strips and lines their rows up. */
public interface StripHost {
    void updateStrips(boolean recursive);
}
