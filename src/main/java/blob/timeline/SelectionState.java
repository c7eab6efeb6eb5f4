/*
 * A mutable start and end pair, both starting at Integer.MIN_VALUE.
 */
package blob.timeline;

public final class SelectionState {
    public int start;
    public int end;

    public SelectionState() {
        this.start = Integer.MIN_VALUE;
        this.end = Integer.MIN_VALUE;
    }
}
