package blob.controls;

import blob.buttons.ActionButton;
import blob.list.ItemList;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.ui.UiContext;
import blob.values.Values;

import java.util.ArrayList;
import java.util.List;

/** A choice among labelled options; the value is the picked option's index. */
public final class ChoiceControl {
    public final ObservableValue<Integer> value;
    private final String[] labels;

    public ChoiceControl(ObservableValue<Integer> value, String[] labels) {
        this.value = value;
        this.labels = labels;
    }

    /** A local choice of the listed items, starting at the given index. */
    public static ChoiceControl create(int initial, ItemList items) {
        String[] labels = new String[items.items.length];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = String.valueOf(items.items[i].getDescription());
        }
        return new ChoiceControl(Values.of(initial), labels);
    }

    public void addListener(ValueObserver<Integer> observer) {
        this.value.addListener(observer);
    }

    /** One button per option: a click picks it, and the picked one is marked. */
    public List<ActionButton> createButtons(UiContext context) {
        List<ActionButton> buttons = new ArrayList<>();
        for (int i = 0; i < this.labels.length; ++i) {
            String label = this.labels[i];
            ActionButton button = new ActionButton(context, label, i) {
                @Override
                public String getText() {
                    return (ChoiceControl.this.value.get() == this.actionId ? "> " : "") + label;
                }
            };
            button.listener = index -> this.value.set(index, button);
            buttons.add(button);
        }
        return buttons;
    }
}
