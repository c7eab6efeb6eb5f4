/*
 * A Source.BaseSource over integer observable values, with a converter that turns any Source into
 * a TimelineSource.
 */
package blob.timeline;

import blob.observable.ObservableValue;

public final class PortBinder extends Source.BaseSource<ObservableValue<Integer>> {
    public PortBinder(ObservableValue<Integer> start, String name) {
        super(start, name);
    }

    public PortBinder(ObservableValue<Integer> start, ObservableValue<Integer> end, String name) {
        super(start, end, name);
    }

    public static TimelineSource fromGroup(Source source) {
        // A missing end picks the constructor without one, so the result carries only the start
        // and the name.
        if (source.getEnd() == null) {
            return new TimelineSource(source.getStart(), source.getName());
        }
        return new TimelineSource(source.getStart(), source.getEnd(), source.getName());
    }
}
