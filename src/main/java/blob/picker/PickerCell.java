package blob.picker;

/** A cell of a picker view: the item it shows, its group and place, and its box. */
public final class PickerCell<T> {
    public final PickerItem<T> item;
    final PickerGroup<T> group;
    final int index;
    final float x;
    final float y;
    final float width;
    final float height;

    PickerCell(PickerItem<T> item, PickerGroup<T> group, int index, float x, float y, float width, float height) {
        this.item = item;
        this.group = group;
        this.index = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    boolean contains(float px, float py) {
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }
}
