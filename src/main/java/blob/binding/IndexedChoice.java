/*
 * Keeps an integer index in step with a text value by looking the text up in a label array.
 * Changes go both ways, and this object passes itself as the source so that its own writes are not
 * echoed back.
 */
package blob.binding;

import blob.choice.ChoiceParam;
import blob.observable.ObservableValue;
import blob.value.SimpleValue;

import java.util.Arrays;
import java.util.function.Supplier;

/** A text value as the index of its text among the labels; setting an index writes that label. */
public final class IndexedChoice extends SimpleValue<Integer> {
    private final ObservableValue<String> source;
    private final String[] labels;
    public final Supplier<? extends ChoiceParam> options;

    public IndexedChoice(ObservableValue<String> source, String[] labels, ChoiceParam options) {
        this(source, labels, () -> options);
    }

    public IndexedChoice(ObservableValue<String> source, String[] labels, Supplier<? extends ChoiceParam> options) {
        // A text that is not among the labels gives index -1, both here and on later updates.
        super(Arrays.asList(labels).indexOf(source.getValue()));
        this.source = source;
        this.labels = labels;
        this.options = options;
        source.addObserver((text, from) -> {
            // Skips changes this object wrote itself, so an index write does not come back as a
            // second lookup.
            if (from != this) {
                super.set(Arrays.asList(labels).indexOf(text), from);
            }
        });
    }

    @Override
    public void set(Integer index, Object from) {
        super.set(index, from);
        // Indexes out of range, such as -1, are still stored but leave the source text unchanged.
        if (index >= 0 && index < this.labels.length) {
            this.source.set(this.labels[index], this);
        }
    }
}
