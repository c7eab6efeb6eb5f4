/*
 * A button that shows the port and group a Source route points at. When clicked, it lists every
 * port of every track in the route list, and a pick writes the track's index to the route's end
 * and the port's id to its start. bindRoutes must run before a click, because pick reads the
 * routes list. release clears only the route, which makes the text empty.
 */
package blob.selectors;

import blob.buttons.ActionButton;
import blob.devices.DeviceList;
import blob.dialog.ListDialog;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.ui.UiContext;
import blob.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Shows a route's source and lists the routes when clicked: a pick sets the route's end (group) and start (port). */
public final class RouteSelector extends ActionButton {
    private Source route;
    private GroupList<Port> routes;

    public RouteSelector(UiContext context) {
        super(context, "");
        this.listener = id -> this.pick();
    }

    /** Follows the route of a channel of the list, choosing among the routes. */
    public void bindRoutes(Source route, GroupList<Port> routes, DeviceList<?> list) {
        this.route = route;
        this.routes = routes;
        this.setVisible(true);
    }

    public void release() {
        this.route = null;
    }

    private void pick() {
        // items and labels are filled in step, so a dialog index selects the matching track and
        // port pair.
        List<Pair<Track<Port>, Port>> items = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Track<Port> track : this.routes) {
            for (Port port : track.items) {
                items.add(new Pair<>(track, port));
                labels.add(Port.describeWithGroup(port, track));
            }
        }
        new ListDialog(this.context, "Route", labels.toArray(new String[0]), index -> {
            // The end (group) is set before the start (port), and each change names this button as
            // its source.
            this.route.getEnd().set(items.get(index).first.index, this);
            this.route.getStart().set(items.get(index).second.portId, this);
        }).show();
    }

    @Override
    public String getText() {
        // The current pair is looked up by the start's port id and the end's group; with no route
        // bound, or no match, the label is empty.
        Pair<Track<Port>, Port> current = this.route == null ? null : this.routes.findPortInGroup(this.route.getStart().get(), this.route.getEnd().get());
        return current == null ? "" : Port.describeWithGroup(current.second, current.first);
    }
}
