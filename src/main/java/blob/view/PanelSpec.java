package blob.view;

import blob.icons.Icon;
import blob.items.ListItem;

import java.util.List;

/** What a panel is made of. */
public interface PanelSpec {
    /** Gives a panel the items of one list and its icon. */
    interface Provider {
        List<ListItem> buildItems();

        Icon getIcon();
    }
}
