package blob.events;

/** Something that happened on a strip and waits to be handled. */
public final class StripEvent {
}
