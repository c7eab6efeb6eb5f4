/*
 * Mutable description of one transport button: whether it is enabled and highlighted, a level and
 * a label. StateMapper, built by create, maps an observable TransportState to its highlighted flag
 * as a Boolean and remembers the last flag for null values.
 */
package blob.transport;

import blob.observable.ObservableValue;
import blob.mapping.MappedValue;

public final class TransportState {
    public boolean enabled;
    public int level;
    public boolean highlighted;
    public String label;

    public TransportState() {
    }

    /**
     * Parameter order is highlighted, level, enabled, label, which differs from the field order.
     */
    public TransportState(boolean highlighted, int level, boolean enabled, String label) {
        this.enabled = enabled;
        this.level = level;
        this.highlighted = highlighted;
        this.label = label;
    }

    public static StateMapper create(ObservableValue source) {
        return new StateMapper(source);
    }

    static final class StateMapper extends MappedValue {
        private boolean lastHighlighted;

        public StateMapper(ObservableValue source) {
            super(source);
        }

        // A null state keeps the last known highlight.
        private Boolean convert(TransportState state) {
            if (state == null) {
                return lastHighlighted;
            }
            // lastHighlighted starts false, so a null before any state maps to false.
            lastHighlighted = state.highlighted;
            return state.highlighted;
        }

        @Override
        public final Object mapValue(Object value) {
            return convert((TransportState) value);
        }

        @Override
        public final Object unmapValue(Object value) {
            // Mapping is one way: unmapping always gives null.
            return null;
        }
    }
}
