/*
 * Holds a controller's route table as rows added in batches and answers which channel types a
 * given type may route to. It also gives the console's parameter keys as fixed path strings.
 * Subclasses fill the table through addIfNonEmpty before any targetsFor lookup can find a row.
 */
package blob.routes;

import blob.mixer4.MixerModel;

import java.util.ArrayList;
import java.util.List;

/** A controller's route table, and the keys of a channel's parameters on the console. */
public abstract class RoutingTableBase {
    private final List<RouteEntry> entries = new ArrayList<>();

    /** Takes the rows gathered so far, if any, and empties the list for the next ones. */
    protected final void addIfNonEmpty(List<RouteEntry> routes, MixerModel model) {
        // The rows are copied in before the caller's list is cleared, so the clear leaves this
        // table's rows in place and lets the caller gather the next batch in the same list.
        this.entries.addAll(routes);
        routes.clear();
    }

    /** The channel types that a channel of this type may route to. */
    public final int[] targetsFor(int type) {
        // Rows are scanned in the order they were added, so with two rows of one type the first
        // row's targets win.
        for (RouteEntry entry : this.entries) {
            if (entry.type == type) {
                // The caller gets the row's own array, so writing to it changes the table.
                return entry.targets;
            }
        }
        // An unknown type gets a new empty array rather than null.
        return new int[0];
    }

    /**
     * Indexed keys append the number in decimal, e.g. labelBits(3) gives "label/bits/3".
     */
    public String labelBits(int index) { return "label/bits/" + index; }
    public String labelMode() { return "label/mode"; }
    public String sourcePort() { return "source/port"; }
    public String levelMode() { return "level/mode"; }
    public String levelEnabled() { return "level/on"; }
    public String levelLeft() { return "level/left"; }
    public String levelLeft2() { return "level/left2"; }
    public String levelTrim() { return "level/trim"; }
    public String levelRight2() { return "level/right2"; }
    public String levelPan() { return "level/pan"; }
    public String levelDepth() { return "level/depth"; }
    public String levelGate() { return "level/gate"; }
    public String levelMix() { return "level/mix"; }
    public String levelTab() { return "level/tab"; }
    public String filterEnabled() { return "filter/on"; }
    public String filterType() { return "filter/type"; }
    public String filterFrequency() { return "filter/freq"; }
    public String filterQuality() { return "filter/q"; }
    public String sendMode() { return "send/mode"; }
    public String sendEnabled() { return "send/on"; }
    public String sendLevel() { return "send/level"; }
    public String sendTrim() { return "send/trim"; }
    public String sendPan() { return "send/pan"; }
    public String sendDepth() { return "send/depth"; }
    public String sendGate() { return "send/gate"; }
    public String sendMix() { return "send/mix"; }
    public String sendTab() { return "send/tab"; }
    public String mixLevel() { return "mix/level"; }
    public String mixEnabled() { return "mix/on"; }
    /**
     * routeAssignment(2) gives "bus/2" and groupAssignment(2) gives "dca/2"; the number is not
     * range-checked here.
     */
    public String routeAssignment(int bus) { return "bus/" + bus; }
    public String groupAssignment(int dca) { return "dca/" + dca; }
    public String route(int index) { return "route/" + index; }
}
