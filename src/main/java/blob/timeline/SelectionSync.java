/*
 * Keeps a flat index and a group-and-port pair in step, converting between them through a
 * Resolver. Each observer writes only when the other side differs. A null source is never written
 * back from the port or group side, which stops a change from echoing between the values.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.util.Pair;

public final class SelectionSync {
    public SelectionSync(ObservableValue<Integer> flatIndex, ObservableValue<Integer> group, ObservableValue<Integer> port, Resolver resolver) {
        flatIndex.addObserver((value, source) -> {
            Pair<Integer, Integer> position;
            // Group is set before port, so the port observer computes the flat index from the new
            // group.
            int groupId = (position = resolver.toPosition(value.intValue())).first;
            int portId = position.second;
            if (groupId != group.getValue().intValue()) {
                group.setValue(groupId, source);
            }
            if (portId != port.getValue().intValue()) {
                port.setValue(portId, source);
            }
        });
        port.addObserver((value, source) -> {
            if (source == null) {
                return;
            }
            flatIndex.setValue(resolver.toFlatIndex(group.getValue().intValue(), port.getValue().intValue()), source);
        });
        // a pick of another group at the same port index changes the group alone: it writes the flat value too
        group.addObserver((value, source) -> {
            if (source != null && resolver.toPosition(flatIndex.getValue().intValue()).first != value.intValue()) {
                flatIndex.setValue(resolver.toFlatIndex(value.intValue(), port.getValue().intValue()), source);
            }
        });
    }

    public interface Resolver {
        /**
         * toPosition returns the group in first and the port in second, and toFlatIndex maps that
         * pair back.
         */
        Pair<Integer, Integer> toPosition(int flatIndex);

        int toFlatIndex(int groupId, int portId);
    }
}
