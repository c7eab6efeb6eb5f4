/*
 * Presents a console value that holds an option code as an observable index into a choice list.
 * Selector reads the wrapped code and maps it to the matching option's id. It writes by turning an
 * index back into that option's code, and relays the wrapped value's changes to its own observers
 * already turned into indexes.
 */
package blob.param;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

import java.util.Map;
import java.util.WeakHashMap;

/** FX-Assist: presets of an FX unit, chosen by the console's code. */
public final class FxAssist {
    private FxAssist() {
    }

    /** The option whose code the console's assist value holds; choosing one sets its code. */
    public static final class Selector<T> implements ObservableValue<Integer> {
        public final ChoiceParam choices;
        private final ObservableValue<Integer> code;
        private final Map<ValueObserver<Integer>, ValueObserver<Integer>> observers = new WeakHashMap<>();

        public Selector(ObservableValue<Integer> code, ChoiceParam choices) {
            this.code = code;
            this.choices = choices;
        }

        /**
         * Scans the options in order; the first whose code matches gives its id, while a null or
         * unmatched code falls back to 0.
         */
        private int indexOf(Integer code) {
            for (Choice choice : this.choices.items) {
                if (code != null && choice.code == code) {
                    return choice.id;
                }
            }
            return 0;
        }

        @Override
        public ChoiceParam getDescriptor() {
            return this.choices;
        }

        @Override
        public Integer getValue() {
            return this.indexOf(this.code.getValue());
        }

        @Override
        public void set(Integer index, Object source) {
            this.code.set(this.choices.items[index].code, source);
        }

        @Override
        public void addObserver(ValueObserver<Integer> observer) {
            // Each observer gets a wrapper that turns codes into indexes; the map keeps the
            // wrapper so removeObserver can detach it from the code.
            ValueObserver<Integer> inner = (code, source) -> observer.dataChanged(this.indexOf(code), source);
            this.observers.put(observer, inner);
            this.code.addObserver(inner);
        }

        @Override
        public void removeObserver(ValueObserver<Integer> observer) {
            ValueObserver<Integer> inner = this.observers.remove(observer);
            if (inner != null) {
                this.code.removeObserver(inner);
            }
        }
    }
}
