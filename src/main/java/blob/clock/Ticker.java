package blob.clock;

/** The clock that an engine is prepared with. */
public final class Ticker {
}
