package blob.field;

import blob.buttons.ActionButton;
import blob.dialog.ListDialog;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.sources.SourceOption;
import blob.ui.UiContext;
import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen option of a list; a click opens the list to choose another.
 */
public class ChoiceField extends ActionButton implements ValueObserver {
    private final List<String> options = new ArrayList<>();
    private ObservableValue<Integer> value;
    private float preferredWidth;
    private float preferredHeight;

    public ChoiceField(UiContext context) {
        this(context, "");
    }

    /** The title heads the list of options. */
    public ChoiceField(UiContext context, String title) {
        super(context, "");
        this.listener = id -> new ListDialog(this.context, title, this.options.toArray(new String[0]), index -> this.value.set(index, this)).show();
    }

    /** Shows the value among the options' labels and follows it. */
    @SuppressWarnings("unchecked")
    public void bindOptions(ObservableValue<Integer> value, SourceOption[] options) {
        if (this.value != null) {
            this.value.removeObserver(this);
        }
        this.options.clear();
        for (SourceOption option : options) {
            this.options.add(option.label);
        }
        this.value = value;
        value.addObserver(this);
        this.onSelection(value.get(), null);
    }

    /** Called with the chosen option's index whenever it changes. */
    public void onSelection(Integer index, Object source) {
    }

    @Override
    public void dataChanged(Object value, Object source) {
        this.onSelection((Integer) value, source);
    }

    public void addOption(String option) {
        this.options.add(option);
    }

    /** Shows the value among its choices' labels, if it has choices. */
    public void bind(ObservableValue<Integer> value) {
        this.value = value;
        if (value.getDescriptor() != null && this.options.isEmpty()) {
            for (blob.choice.Choice choice : value.getDescriptor().items) {
                this.options.add(choice.label);
            }
        }
    }

    /** Shows the value among the options' labels, in their order. */
    public void bindChoices(ObservableValue<Integer> value, blob.options.LabeledValue<?>[] names) {
        String[] labels = new String[names.length];
        for (int i = 0; i < names.length; ++i) {
            labels[i] = names[i].label;
        }
        this.bind(value, labels);
    }

    /** Shows the value among these labels; a click chooses another. */
    public void bind(ObservableValue<Integer> value, String[] labels) {
        this.options.clear();
        java.util.Collections.addAll(this.options, labels);
        this.value = value;
    }

    /** Shows the value (a choice's code) among the choices' labels; a click chooses another. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void bind(ObservableValue<Integer> value, blob.choice.Choice[] choices) {
        String[] labels = new String[choices.length];
        for (int i = 0; i < choices.length; ++i) {
            labels[i] = choices[i].label;
        }
        this.bind((ObservableValue) new blob.mapping.MappedValue(value) {
            @Override
            public Object mapValue(Object code) {
                for (int i = 0; i < choices.length; ++i) {
                    if (choices[i].code == (Integer) code) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public Object unmapValue(Object index) {
                return choices[(Integer) index].code;
            }
        }, labels);
    }

    public void setPreferredSize(float width, float height) {
        this.preferredWidth = width;
        this.preferredHeight = height;
    }

    @Override
    public String getText() {
        int index = this.value == null ? -1 : this.value.get();
        return index >= 0 && index < this.options.size() ? this.options.get(index) : "";
    }

    @Override
    public View.Size getPreferredSize() {
        View.Size size = super.getPreferredSize();
        return new View.Size(Math.max(size.width, this.preferredWidth), Math.max(size.height, this.preferredHeight));
    }
}
