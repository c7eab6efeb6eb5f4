package blob.events;

/** Where a strip's feedback goes. */
public interface EventSink {
}
