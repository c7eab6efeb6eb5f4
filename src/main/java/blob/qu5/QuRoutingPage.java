/*
 * Builds one button per output group of the mixer's routing model, each labelled with the group
 * name and its output count. Pressing a button lists that group's outputs with the source each one
 * takes. Picking an output then lists every port of the group's source options, and picking a port
 * writes its group index and port id into the output's end and start values. Output group 22 takes
 * its options from buildSourceOptions(22), and every other group takes them from groupsFor.
 */
package blob.qu5;

import blob.buttons.ActionButton;
import blob.dialog.ListDialog;
import blob.panel.Panel;
import blob.qumixer.QuMixer;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.ui.UiContext;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The Qu output patch: per output group its outputs; choosing an output then a source patches it. */
public final class QuRoutingPage extends Panel {
    private final SourceRoutingModel model;

    public QuRoutingPage(UiContext context, QuMixer mixer) {
        super(context);
        // The mixer's timeline must be a SourceRoutingModel, or this cast throws.
        this.model = (SourceRoutingModel) mixer.getTimeline();
        for (Track<ConfigurablePort> track : this.model.getTracks()) {
            ActionButton open = new ActionButton(context, track.name + " (" + track.items.size() + ")");
            // The lambda captures this track, so each button opens its own group.
            open.listener = id -> this.chooseOutput(track);
            this.addChild(open);
        }
    }

    public static Widget create(SessionView view) {
        return new QuRoutingPage(view.context, (QuMixer) view.host.session.model);
    }

    private void chooseOutput(Track<ConfigurablePort> track) {
        String[] labels = new String[track.items.size()];
        for (int i = 0; i < labels.length; ++i) {
            ConfigurablePort row = track.items.get(i);
            labels[i] = row.getLabel() + ": " + this.describe(track.index, row);
        }
        // The dialog passes the index of the chosen label, which matches the row index because the
        // labels are built in item order.
        new ListDialog(this.context, track.name, labels, i -> this.chooseSource(track, track.items.get(i))).show();
    }

    /** The source that the row takes, by its group and port. */
    public String describe(int output, ConfigurablePort row) {
        GroupList<Port> options = output == 22 ? this.model.buildSourceOptions(22) : this.model.groupsFor(output);
        // A row keeps its source as a group index in end and a port id in start; if no group is
        // found, both group and port stay null.
        Track<Port> group = options.findGroup(row.getEnd().getValue());
        Port port = group == null ? null : group.getItem(row.getStart().getValue());
        return Port.describeWithSource(port, group);
    }

    private void chooseSource(Track<ConfigurablePort> track, ConfigurablePort row) {
        List<int[]> sources = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        GroupList<Port> options = track.index == 22 ? this.model.buildSourceOptions(22) : this.model.groupsFor(track.index);
        for (Track<Port> group : options) {
            for (Port port : group.items) {
                // The sources and labels lists grow in step, so one dialog index picks both a
                // label and its {group index, port id}.
                sources.add(new int[] {group.index, port.portId});
                labels.add(Port.describeWithGroup(port, group));
            }
        }
        new ListDialog(this.context, row.getLabel(), labels.toArray(new String[0]), i -> {
            // Writes the group index into end first, then the port id into start, passing this
            // page along with each value.
            row.getEnd().set(sources.get(i)[0], this);
            row.getStart().set(sources.get(i)[1], this);
        }).show();
    }

    @Override
    public void onLayout() {
        // Stacks the buttons in one column: child i sits i rows below a top-left inset of two
        // gaps.
        List<Widget> children = this.children();
        for (int i = 0; i < children.size(); ++i) {
            children.get(i).setBounds(this.x + Dimens.gap * 2.0F, this.y + Dimens.gap * 2.0F + i * Dimens.rowHeight, Dimens.buttonUnit * 2.0F, Dimens.lineHeight);
        }
    }
}
