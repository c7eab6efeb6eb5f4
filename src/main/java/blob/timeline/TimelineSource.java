/*
 * Wraps a source's start and optional end in TrackedValue objects so edits can be marked and later
 * written again. attach adds a listener to each existing value, markAll and apply mark them, and
 * commit rewrites each marked value with its current value under the given origin, then clears its
 * mark.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.events.ChangeListener;
import blob.value.TrackedValue;

public final class TimelineSource extends Source.BaseSource<TrackedValue<Integer>> {
    public TimelineSource(ObservableValue<Integer> start, String name) {
        super(new TrackedValue(start), name);
    }

    public TimelineSource(ObservableValue<Integer> start, ObservableValue<Integer> end, String name) {
        super(new TrackedValue(start), new TrackedValue(end), name);
    }

    public final void attach(ChangeListener listener) {
        if (this.end != null) {
            this.end.attach(listener);
        }
        this.start.attach(listener);
    }

    /** Marks both values as edited. */
    public final void apply() {
        this.markAll();
    }

    /** Writes the edited values again from the source, and clears the marks. */
    public final void commit(Object source) {
        // end is null for a source built without one, hence the null check.
        for (TrackedValue<Integer> value : new TrackedValue[] {this.start, this.end}) {
            if (value != null && value.marked) {
                value.set(value.getValue(), source);
                value.marked = false;
            }
        }
    }

    public final void markAll() {
        if (this.end != null) {
            this.end.marked = true;
        }
        this.start.marked = true;
    }
}
