package blob.view;

/** What holds strips and lines their rows up. */
public interface StripHost {
    /**
     * Hosts that ignore taps need not override select, because its default does nothing.
     */
    void updateStrips(boolean recursive);

    /** A tap on a strip's name selects the strip. */
    default void select(blob.channel.ChannelStrip strip) {
    }
}
