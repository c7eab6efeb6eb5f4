/*
 * One saved layer's name, type number and slots, kept in a LayerFileSave.
 */
package blob.save;

import java.util.ArrayList;
import java.util.List;

/** A saved layer entry. */
public final class LayerSave {
    public String name;
    public int type;
    /**
     * LayerFileSave.validate removes slots whose ref points at a channel position no input span
     * covers.
     */
    public List<SlotSave> slots = new ArrayList<>();
}
