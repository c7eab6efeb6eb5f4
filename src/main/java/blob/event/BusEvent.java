package blob.event;

/** A message from the console as the bus hands it on: its arguments. */
public final class BusEvent {
    public final Object[] args;

    public BusEvent(Object... args) {
        this.args = args;
    }
}
