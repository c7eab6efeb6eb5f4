package blob.media;

/** A file on the USB player's medium. */
public final class TrackInfo {
    public String name;
}
