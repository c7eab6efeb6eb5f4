package blob.timeline;

/** A listener of a routing's changes, as a routing detaches it. */
public interface Connection extends Listener {
}
