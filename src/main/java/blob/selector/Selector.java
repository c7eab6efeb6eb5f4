/*
 * Shows a title, the option that an observed index picks, and any port rows added below. setSource
 * follows one value at a time and refreshes the picked text on each change. A tap steps the value
 * to the next option, wrapping round. reset drops value, options and rows but keeps both labels.
 */
package blob.selector;

import blob.labels.TextLabel;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.rows.PortRow;
import blob.style.Dimens;
import blob.ui.UiContext;

import java.util.ArrayList;
import java.util.List;

/** A titled list of options, one of them picked by a value (its index), or a list of rows. */
public final class Selector extends Panel {
    public final TextLabel title;
    public final TextLabel picked;
    public final List<String> items = new ArrayList<>();
    private ObservableValue<?> source;
    /**
     * Kept as a single instance, so detach removes the observer that setSource added.
     */
    private final ValueObserver<Object> follow = (value, origin) -> this.showPicked();

    public Selector(UiContext context, String title) {
        super(context);
        this.title = new TextLabel(context, title);
        this.picked = new TextLabel(context, "");
        this.addChild(this.title);
        this.addChild(this.picked);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        this.showPicked();
    }

    public void setOptions(String[] options) {
        this.setItems(List.of(options));
    }

    @SuppressWarnings("unchecked")
    public void setSource(ObservableValue<?> source) {
        // Detaching first keeps at most one source observed.
        this.detach();
        this.source = source;
        ((ObservableValue<Object>) source).addObserver(this.follow);
        this.showPicked();
    }

    public ObservableValue<?> getSource() {
        return this.source;
    }

    public void addRow(PortRow row) {
        this.addChild(row);
    }

    /** Empties the selector: no options, no rows, no value. */
    public void reset() {
        this.detach();
        this.items.clear();
        // Only rows are removed, so title and picked stay the first two children.
        this.children.removeIf(child -> child instanceof PortRow);
        this.showPicked();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void detach() {
        if (this.source != null) {
            ((ObservableValue<Object>) this.source).removeObserver(this.follow);
            this.source = null;
        }
    }

    private void showPicked() {
        Object index = this.source == null ? null : this.source.getValue();
        // Shows nothing when the value is not an Integer or lies outside the items.
        this.picked.setText(index instanceof Integer && (Integer) index >= 0 && (Integer) index < this.items.size() ? this.items.get((Integer) index) : "");
    }

    /** A tap on a selector of options picks the next option. */
    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // With a source and options the touch is taken here and never reaches super. Otherwise the
        // panel handles it.
        return this.source != null && !this.items.isEmpty() || super.touchDown(screenX, screenY, button);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void touchUp(float screenX, float screenY, int button) {
        if (this.source == null || this.items.isEmpty()) {
            super.touchUp(screenX, screenY, button);
        } else if (this.contains(screenX, screenY)) {
            Object index = this.source.getValue();
            ((ObservableValue<Integer>) this.source).set(index instanceof Integer ? ((Integer) index + 1) % this.items.size() : 0, this);
        }
    }

    @Override
    public void onLayout() {
        for (int i = 0; i < this.children.size(); ++i) {
            // Each child takes one rowHeight step down: title, then picked, then the rows.
            this.children.get(i).setBounds(this.x, this.y + i * Dimens.rowHeight, this.width, Dimens.lineHeight);
        }
    }
}
