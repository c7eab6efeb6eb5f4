package blob.items;

/** An entry that a panel's list shows. */
public interface ListItem {
}
