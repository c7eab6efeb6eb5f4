/*
 * Models a range as an observable start value and an optional end value, with a name. sameRange
 * compares two ranges, split copies one into a SelectionState, and BaseSource stores the three
 * parts as given.
 */
package blob.timeline;

import blob.observable.ObservableValue;

public interface Source {
    ObservableValue<Integer> getStart();

    ObservableValue<Integer> getEnd();

    String getName();

    /**
     * Ends are compared only when both exist; starts must both exist and be equal. Example: ends 3
     * and 4 give false; a missing end with starts 2 and 2 gives true. Values are unboxed, so a
     * null value throws.
     */
    static boolean sameRange(PortBinder binder, Source target) {
        ObservableValue<Integer> end = binder.getEnd();
        ObservableValue<Integer> targetEnd = target.getEnd();
        if (end != null && targetEnd != null && end.getValue().intValue() != targetEnd.getValue().intValue()) {
            return false;
        }
        if (binder.getStart() == null || target.getStart() == null) {
            return false;
        }
        if (binder.getStart().getValue().intValue() == target.getStart().getValue().intValue()) {
            return true;
        }
        return false;
    }

    /**
     * A null source yields an empty SelectionState; otherwise the end value goes into start and
     * the start value into end.
     */
    static SelectionState split(Source source) {
        SelectionState selection = new SelectionState();
        if (source == null) {
            return selection;
        }
        if (source.getEnd() != null) {
            selection.start = source.getEnd().getValue();
        }
        selection.end = source.getStart().getValue();
        return selection;
    }

    public static class BaseSource<T extends ObservableValue<Integer>> implements Source {
        protected final String name;
        protected final T start;
        protected final T end;

        public BaseSource(T start, String name) {
            this(start, null, name);
        }

        public BaseSource(T start, T end, String name) {
            this.start = start;
            this.end = end;
            this.name = name;
        }

        @Override
        public final ObservableValue<Integer> getStart() {
            return this.start;
        }

        @Override
        public final ObservableValue<Integer> getEnd() {
            return this.end;
        }

        @Override
        public final String getName() {
            return this.name;
        }
    }
}
