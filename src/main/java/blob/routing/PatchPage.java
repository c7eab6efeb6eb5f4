/*
 * Lays out three stacked areas: a row of buttons for the timeline's destination tracks, a row for
 * the ports of the shown track, and a picker of sources for the chosen port. Picking a track
 * rebuilds the port row; picking a port rebuilds the picker, whose picks are applied through a
 * scheduler to that port and to the ports after it. Stereo or linked destinations go through a
 * ConnectionRouter so one pick covers both sides.
 */
package blob.routing;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.panel.Panel;
import blob.picker.PickerGroup;
import blob.picker.PickerItem;
import blob.picker.PickerModel;
import blob.picker.PickerView;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Track;
import blob.util.Pair;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A patch page: a button for each destination track of a console's routing, one for each destination of the shown track, and the route picker of the chosen one. */
public final class PatchPage extends Panel {
    private final AppContext app;
    private final Timeline timeline;
    private final List<Widget> outputs = new ArrayList<>();
    private final List<Widget> ports = new ArrayList<>();
    /**
     * Null until the first port is chosen, then replaced by each select.
     */
    public PickerView<Pair<Track<Port>, Port>> picker;
    /** Told of each destination that is chosen. */
    public Consumer<ConfigurablePort> onSelect = port -> { };

    public PatchPage(SessionView view, Timeline timeline) {
        super(view.context);
        this.app = new AppContext(view);
        this.timeline = timeline;
        for (Track<ConfigurablePort> track : timeline.getTracks()) {
            ActionButton button = new ActionButton(view.context, track.name, this.outputs.size());
            button.listener = id -> this.show(track);
            this.outputs.add(button);
            this.addChild(button);
        }
        // Opens the first track at once, so the port row is filled whenever there is any track.
        if (timeline.getTracks().groupCount() > 0) {
            this.show(timeline.getTracks().getGroup(0));
        }
    }

    /** Lists the destinations of the track. */
    public void show(Track<ConfigurablePort> track) {
        // Only the port buttons are detached and dropped; the track row and any picker stay.
        this.ports.forEach(this::removeChild);
        this.ports.clear();
        for (ConfigurablePort port : track.items) {
            ActionButton button = new ActionButton(this.context, port.getLabel(), this.ports.size());
            button.listener = id -> this.select(track, port);
            this.ports.add(button);
            this.addChild(button);
        }
        this.onLayout();
    }

    /** Adds a control of the routing to the rows of destinations. */
    public void addControl(Widget control) {
        this.outputs.add(control);
        this.addChild(control);
    }

    /** Shows the sources of the destination's track, the destination's current one highlighted. */
    public void select(Track<ConfigurablePort> track, ConfigurablePort port) {
        // The old picker is detached and disposed before the new one is built, so only one is
        // attached at a time.
        if (this.picker != null) {
            this.removeChild(this.picker);
            this.picker.dispose();
        }
        GroupList<Port> groups = this.timeline.getGroupsAt(track.index);
        // Sources come from getGroupsAt for the track's index and fall back to groupsFor when that
        // gives null.
        GroupList<Port> sources = groups == null ? this.timeline.groupsFor(track.index) : groups;
        PickerModel<Pair<Track<Port>, Port>> model = new PickerModel<>();
        // Each source track becomes a picker group whose items pair the track with one of its
        // ports, so a pick carries both the group index and the port id.
        for (Track<Port> source : sources) {
            PickerGroup<Pair<Track<Port>, Port>> group = new PickerGroup<>(source.name);
            for (Port item : source.items) {
                group.items.add(new PickerItem<>(item.getLabel(), new Pair<>(source, item)));
            }
            model.groups.add(group);
        }
        Scheduler scheduler = this.timeline.createScheduler();
        List<PickerView.Target<Pair<Track<Port>, Port>>> targets = new ArrayList<>();
        // Targets run from the chosen port to the end of the track; choosing the third of eight
        // ports gives six. All of them schedule on one scheduler, and its runAll goes to the
        // picker along with them.
        for (ConfigurablePort target : track.items.subList(track.items.indexOf(port), track.items.size())) {
            targets.add(new PickerView.Target<>() {
                public String getName() {
                    return track.name + " " + target.getLabel();
                }

                public void apply(Pair<Track<Port>, Port> value) {
                    scheduler.schedule(track, target, value.first.index, value.second.portId);
                }
            });
        }
        // a stereo or linked destination strip spreads the pick over its pair and draws the cues; so does a stereo track's L/R pair (a rack's inputs)
        ChannelStrip strip = port.source;
        // A stereo track without a source strip gets a new named strip marked stereo, so it takes
        // the paired path.
        if (strip == null && track.stereo) {
            strip = ChannelStrip.createNamed(track.name);
            strip.meta.stereo = true;
        }
        boolean paired = strip != null && (strip.meta.stereo || strip.meta.linked);
        // A port with its own strip goes to the ConnectionRouter as it is, while a port of a
        // stereo track is first wrapped by pairOf; other ports get a RouteSelector.
        this.picker = new PickerView<>(this.app, paired ? new ConnectionRouter(port.source == null ? pairOf(track, port, sources) : port, sources, strip) : new RouteSelector(port));
        this.picker.setTargets(targets, scheduler::runAll);
        this.picker.setModel(model);
        this.addChild(this.picker);
        this.onSelect.accept(port);
        this.onLayout();
    }

    /** The L/R pair of a stereo track as one destination: a pick gives the left side the source and the right side the source's next port. */
    private static Source pairOf(Track<ConfigurablePort> track, ConfigurablePort port, GroupList<Port> sources) {
        // Clearing and setting the low bit map either port of a pair to the same two, e.g. index 4
        // or 5 gives left 4 and right 5.
        ConfigurablePort left = track.items.get(track.items.indexOf(port) & ~1);
        ConfigurablePort right = track.items.get(track.items.indexOf(port) | 1);
        ObservableValue<Integer> start = new ObservableValue<>() {
            public Integer getValue() {
                return left.getStart().getValue();
            }

            public void set(Integer value, Object source) {
                left.getStart().set(value, source);
                // Right follows only when the pick has a next port in the left side's group: with
                // port ids 0..3, picking 2 sets right to the same group and port 3, while picking
                // 3 or an id not found leaves right unchanged.
                List<Port> ports = sources.findGroup(left.getEnd().getValue()).items;
                int next = ports.indexOf(ports.stream().filter(p -> p.portId == value).findFirst().orElse(null)) + 1;
                if (next > 0 && next < ports.size()) {
                    right.getEnd().set(left.getEnd().getValue(), source);
                    right.getStart().set(ports.get(next).portId, source);
                }
            }

            // Observers watch the left start alone, so a change made only to the right side is not
            // reported.
            public void addObserver(ValueObserver<Integer> observer) {
                left.getStart().addObserver(observer);
            }

            public void removeObserver(ValueObserver<Integer> observer) {
                left.getStart().removeObserver(observer);
            }
        };
        return new Source.BaseSource<>(start, left.getEnd(), left.getLabel());
    }

    @Override
    public void onLayout() {
        float top = this.place(this.outputs, this.y);
        top = this.place(this.ports, top + Dimens.lineHeight * 0.5F);
        if (this.picker != null) {
            this.picker.setBounds(this.x, top + Dimens.lineHeight * 0.5F, this.width, this.y + this.height - top);
        }
    }

    /** Places the buttons in rows of 12 from the top; gives the bottom. */
    private float place(List<Widget> buttons, float top) {
        for (int i = 0; i < buttons.size(); ++i) {
            buttons.get(i).setBounds(this.x + i % 12 * Dimens.UNIT_WIDTH, top + i / 12 * Dimens.lineHeight, Dimens.UNIT_WIDTH * 0.95F, Dimens.lineHeight * 0.9F);
        }
        // Rows round up: 13 buttons give (13+11)/12 = 2 rows, and an empty list returns top
        // unchanged.
        return top + (buttons.size() + 11) / 12 * Dimens.lineHeight;
    }
}
