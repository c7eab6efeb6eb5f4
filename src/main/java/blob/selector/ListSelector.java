/*
 * Shows one button per label and mirrors an integer index held in an observed value. setLabels
 * rebuilds the buttons, bind follows one value, and mark refreshes the "> " prefix whenever labels
 * or value change.
 */
package blob.selector;

import blob.buttons.ActionButton;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.widget.Widget;

/** A column of labels; the bound value is the index of the chosen one ("> " marks it), a click chooses another. */
public final class ListSelector extends Panel {
    /**
     * Kept as a single instance, so unbind removes exactly the observer that bind added.
     */
    private final ValueObserver<Integer> marker = (index, source) -> this.mark();
    private String[] labels = new String[0];
    private ObservableValue<Integer> value;

    public ListSelector(UiContext context) {
        super(context);
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        // Every child is replaced, so the children are only these buttons, the i-th for labels[i],
        // which mark relies on.
        this.children.clear();
        for (int i = 0; i < labels.length; ++i) {
            ActionButton item = new ActionButton(this.context, labels[i], i);
            // A button passes its own index, and with no bound value a click does nothing.
            item.listener = index -> {
                if (this.value != null) {
                    this.value.set(index, this);
                }
            };
            addChild(item);
        }
        this.mark();
    }

    public void bind(ObservableValue<Integer> value) {
        // Unbinding first keeps at most one value observed.
        this.unbind();
        this.value = value;
        value.addObserver(this.marker);
        this.mark();
    }

    @Override
    public void unbind() {
        if (this.value != null) {
            this.value.removeObserver(this.marker);
            this.value = null;
        }
    }

    private void mark() {
        // A null value, or an index matching no row, marks nothing.
        Integer chosen = this.value == null ? null : this.value.getValue();
        for (int i = 0; i < this.children.size(); ++i) {
            ((ActionButton) this.children.get(i)).setText((chosen != null && chosen == i ? "> " : "") + this.labels[i]);
        }
    }

    @Override
    public void onLayout() {
        float top = this.y;
        for (Widget item : this.children) {
            item.setBounds(this.x, top, this.width, Dimens.lineHeight);
            // Each row is full width and lineHeight tall, with spacing between rows.
            top += Dimens.lineHeight + Dimens.spacing;
        }
    }
}
