/*
 * A panel that holds item widgets as children. layout gives each visible item an equal share of
 * the panel width at one fixed height, while the preferred width is the sum of the visible items'
 * own preferred widths.
 */
package blob.list;

import blob.panel.Panel;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** A row of item widgets of one height, laid side by side. */
public class ItemListView extends Panel {
    protected final List<Widget> items = new ArrayList<>();
    private float itemHeight = blob.style.Dimens.lineHeight;

    public ItemListView(UiContext context) {
        super(context);
    }

    public void addItem(Widget item) {
        items.add(item);
        // The item is kept in items for layout order and is also added as a child of the panel.
        addChild(item);
    }

    public void setItemHeight(float height) {
        // The new height takes effect at the next layout; nothing lays the items out again here.
        itemHeight = height;
    }

    public View.Size measure() {
        // Unlike getPreferredSize, this reports the panel's current width, not the sum of its
        // items.
        return new View.Size(width, itemHeight);
    }

    /** As wide as its shown items want, as high as one item. */
    @Override
    public View.Size getPreferredSize() {
        return new View.Size((float) items.stream().filter(Widget::isVisible).mapToDouble(i -> i.getPreferredSize().width).sum(), itemHeight);
    }

    public void relayout() {
        layout();
    }

    @Override
    public void layout() {
        List<Widget> shown = items.stream().filter(Widget::isVisible).toList();
        // Example: width 300 with three visible items gives each 100, at x, x+100 and x+200.
        // Hidden items are skipped and keep their last bounds.
        float w = shown.isEmpty() ? 0 : width / shown.size();
        for (int i = 0; i < shown.size(); i++) {
            shown.get(i).setBounds(x + i * w, y, w, itemHeight);
        }
    }
}
