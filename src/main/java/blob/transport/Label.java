/*
 * Supplies display text: TextLabel stores it in a field serialized under the key n, and BoundLabel
 * reads the current value of an observable string on every call.
 */
package blob.transport;

import blob.observable.ObservableValue;
import blob.serial.SerializedName;

public interface Label {
    String getText();

    public final static class TextLabel implements Label {
        @SerializedName(value = "n")
        public String text;

        public TextLabel() {
        }

        public TextLabel(String text) {
            this.text = text;
        }

        @Override
        public final String getText() {
            return this.text;
        }
    }

    /**
     * Nothing is cached, so the text follows later changes to source.
     */
    final static class BoundLabel<T extends ObservableValue<String>> implements Label {
        public final T source;

        public BoundLabel(T source) {
            this.source = source;
        }

        @Override
        public final String getText() {
            return this.source.getValue();
        }
    }
}
