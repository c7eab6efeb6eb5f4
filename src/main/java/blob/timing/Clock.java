package blob.timing;

/** The time a computation runs at. */
public class Clock {
}
