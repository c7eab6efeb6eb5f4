package blob.list;

import blob.serial.Serialized;

/** What is stored of a picked item: its id and its text. */
public class ItemInfo {
    @Serialized
    public final int id;
    @Serialized
    public final String text;

    public ItemInfo(ListItem item) {
        this.id = item.id;
        this.text = String.valueOf(item.getDescription());
    }
}
