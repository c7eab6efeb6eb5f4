package blob.editor;

import blob.geometry.Rect;
import blob.geometry.Vec;
import blob.items.ElementItem;

/** What an element item asks of the canvas that holds it. */
public interface ItemHost {

    /** Fits bounds that the user is dragging (anchor 0 moves; 1 to 8 trim edges or corners). */
    void applyBounds(ElementItem item, Rect bounds, int anchor);

    /** Takes the item's new bounds into its model. */
    void setBounds(ElementItem item, Rect bounds);

    /** A drag step of the item is about to be applied; a step of no length ends the drag. */
    void drag(ElementItem item, Vec from, Vec to);

    void refreshAll();
}
