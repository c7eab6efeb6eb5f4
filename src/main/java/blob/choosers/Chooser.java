package blob.choosers;

import blob.dialog.ListDialog;
import blob.field.ChoiceField;
import blob.items.Entry;
import blob.observable.ObservableValue;
import blob.sources.SourceOption;
import blob.ui.UiContext;

/** Shows the chosen entry of a list; a click opens the list, and the picked entry goes to refreshSlots. */
public class Chooser extends ChoiceField {
    private String label;
    private String[] labels = new String[0];
    private ObservableValue<Integer> value;

    public Chooser(UiContext context) {
        this(context, "");
    }

    public Chooser(UiContext context, String label) {
        super(context, label);
        this.label = label;
        this.listener = id -> new ListDialog(this.context, this.label, this.labels, this::refreshSlots).show();
    }

    /** Shows the value among the entries and follows it. */
    public void connect(ObservableValue<Integer> value, Entry[] entries) {
        this.labels = new String[entries.length];
        SourceOption[] options = new SourceOption[entries.length];
        for (int i = 0; i < entries.length; ++i) {
            this.labels[i] = entries[i].label;
            options[i] = new SourceOption(entries[i].label);
        }
        this.value = value;
        this.bindOptions(value, options);
    }

    /** Shows the value among its choices' labels, and a click lists them. */
    @Override
    public void bind(ObservableValue<Integer> value) {
        super.bind(value);
        this.value = value;
        if (value.getDescriptor() != null) {
            this.labels = java.util.Arrays.stream(value.getDescriptor().items).map(choice -> choice.label).toArray(String[]::new);
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onSelection(Integer index, Object source) {
        this.onChange(index, source);
    }

    /** Called with the chosen entry whenever it changes. */
    public void onChange(Integer value, Object origin) {
    }

    /** Chooses the picked entry. */
    public void refreshSlots(int picked) {
        this.value.set(picked, this);
    }

    /** Stops following the value. */
    @SuppressWarnings("unchecked")
    public void detach() {
        if (this.value != null) {
            this.value.removeObserver(this);
        }
        this.value = null;
    }
}
