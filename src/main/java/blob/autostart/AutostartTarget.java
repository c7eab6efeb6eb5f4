package blob.autostart;

/** The mixer that the program connects to once at start. */
public final class AutostartTarget {
    public String mixerKey;
    public String address;
}
