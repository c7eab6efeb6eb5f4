/*
 * Chooses the handle bar actions for an item. A locked item gets only unlock. Otherwise it gets
 * front, back and lock, plus ungroup when the item is the group itself and delete when the config
 * allows it. The array is trimmed to the actions actually filled.
 */
package blob.editor;

import blob.items.ElementItem;
import blob.items.HandleBar;

/** Which actions the handle bar offers for an item. */
public final class HandleRules {

    public static int[] allowedFor(ElementItem item, ElementItem group, EditorConfig config) {
        if (item.model.locked) {
            return new int[]{HandleBar.UNLOCK};
        }
        int[] handles = {HandleBar.FRONT, HandleBar.BACK, HandleBar.LOCK, 0, 0};
        int count = 3;
        if (item == group) {
            handles[count++] = HandleBar.UNGROUP;
        }
        if (config.deletable) {
            handles[count++] = HandleBar.DELETE;
        }
        return java.util.Arrays.copyOf(handles, count);
    }
}
