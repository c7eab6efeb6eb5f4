package blob.control;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.value.ValueSpec;

/** Controls that show a value through a spec. */
public final class Controls {
    /** A value shown as one of its choices, or through a spec. */
    public static final class Binding {
        public final ObservableValue<?> value;
        public final ChoiceParam choices;
        private final ValueSpec spec;

        public Binding(ObservableValue<Integer> value, ChoiceParam choices) {
            this.value = value;
            this.choices = choices;
            this.spec = null;
        }

        public Binding(ObservableValue<Float> value, ValueSpec spec) {
            this.value = value;
            this.choices = null;
            this.spec = spec;
        }

        public String getLabel() {
            return this.choices != null ? this.choices.title : this.spec.getLabel();
        }

        /** The label of the choice whose code the value holds, or the spec's text for the value. */
        public String getText() {
            if (this.spec != null) {
                return this.spec.formatValue(this.spec.toNormalized((Float) this.value.get()));
            }
            for (Choice choice : this.choices.items) {
                if (choice.code == (Integer) this.value.get()) {
                    return choice.label;
                }
            }
            return "";
        }
    }
}
