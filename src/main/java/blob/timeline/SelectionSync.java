package blob.timeline;

import blob.observable.ObservableValue;
import blob.util.Pair;

public final class SelectionSync {
    public SelectionSync(ObservableValue<Integer> observableValue, ObservableValue<Integer> observableValue2, ObservableValue<Integer> observableValue3, Resolver resolver) {
        observableValue.addObserver((value, source) -> {
            Pair<Integer, Integer> position;
            int n = (position = resolver.toPosition(value.intValue())).first;
            int n2 = position.second;
            if (n != observableValue2.getValue().intValue()) {
                observableValue2.setValue(n, source);
            }
            if (n2 != observableValue3.getValue().intValue()) {
                observableValue3.setValue(n2, source);
            }
        });
        observableValue3.addObserver((value, source) -> {
            if (source == null) {
                return;
            }
            observableValue.setValue(resolver.toFlatIndex(observableValue2.getValue().intValue(), observableValue3.getValue().intValue()), source);
        });
        // a pick of another group at the same port index changes the group alone: it writes the flat value too
        observableValue2.addObserver((value, source) -> {
            if (source != null && resolver.toPosition(observableValue.getValue().intValue()).first != value.intValue()) {
                observableValue.setValue(resolver.toFlatIndex(value.intValue(), observableValue3.getValue().intValue()), source);
            }
        });
    }

    public interface Resolver {
        Pair<Integer, Integer> toPosition(int p0);

        int toFlatIndex(int p0, int p1);
    }
}
