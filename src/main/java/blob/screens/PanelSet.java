/*
 * Groups panels by slot, with the TreeMap keeping slots in ascending order and each slot's panels
 * in placement order.
 */
package blob.screens;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** An engine's panels, by slot. */
public final class PanelSet {
    public final Map<Integer, List<Object>> slots = new TreeMap<>();

    public void place(Object panel, int slot) {
        this.slots.computeIfAbsent(slot, s -> new ArrayList<>()).add(panel);
    }
}
