package blob.picker;

import blob.list.ItemList;
import blob.list.ListItem;
import blob.observable.ObservableValue;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;

/** Offers the items of a list to pick from; as a control, steps a choice value on a click. */
public class Picker extends Widget {
    private ListItem[] items = new ListItem[0];
    private ObservableValue<Integer> value;

    public Picker(UiContext context) {
        super(context);
    }

    /** Shows the chosen index of the value; a click chooses the next one. */
    public void bind(ObservableValue<Integer> value) {
        this.value = value;
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        if (this.value != null) {
            // a choice goes round its options
            int count = this.value.getDescriptor() == null ? Integer.MAX_VALUE : this.value.getDescriptor().items.length;
            this.value.set((this.value.get() + 1) % count, this);
        }
        return this.value != null;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        canvas.drawText(this.value == null ? "" : this.value.getDescriptor() == null ? String.valueOf(this.value.get())
                : this.value.getDescriptor().items[this.value.get()].label, this.x, this.y, this.width, this.height, TextColors.normal, 1, false);
    }

    /** Offers the list's items. */
    public void bind(ItemList list) {
        this.items = list.items;
    }

    public ListItem[] getItems() {
        return this.items;
    }
}
