/*
 * Holds the routing settings of one user signal: which group feeds it and which input within that
 * group. Through Source, getStart exposes the input and getEnd the group. The group is stored as a
 * short name and read as an index into the labels passed in, and the input is an integer that
 * defaults to 0. Editable controls also get a PRE or POST tap point and an L, R or L+R mode. The
 * name reported is the display name of the owning strip.
 */
package blob.routing6;

import blob.bus.SignalBus;
import blob.binding.IndexedChoice;
import blob.console.Console;
import blob.routing.PropertyKeys;
import blob.observable.ObservableValue;
import blob.options.OptionSet;
import blob.param.Constraint;
import blob.property.PropertyKey;
import blob.property.PropertyNode;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Source;

public final class UserChannelControl extends PropertyNode implements Source {
    private final ChannelStrip channel;
    protected final ObservableValue<Integer> inputParam;
    protected final ObservableValue<Integer> groupParam;
    /**
     * A shared reference to the group list this signal chooses from. RoutingMap fills the list
     * only after the constructor returns.
     */
    public final GroupList<Port> channelList;
    public static final PropertyKey<Integer> LR_MODE;

    static {
        LR_MODE = PropertyKey.named("lrMode");
    }

    public UserChannelControl(Console ctx, String prefix, ChannelStrip channelStrip, GroupList<Port> source, String[] shortNames, boolean editable) {
        this.channelList = source;
        this.channel = channelStrip;
        SignalBus bus = ctx.getBus();
        if (editable) {
            ObservableValue tapParam = ctx.params.stringParam(prefix + ".user.tap", "PRE", new Constraint[0]);
            bus.register(tapParam);
            // Tap choices are described by the console descriptor named usrTap, and the L/R
            // choices below by usrLrMode.
            IndexedChoice tapAdapter = new IndexedChoice(tapParam, new String[]{"PRE", "POST"},
                    () -> ctx.descriptors.byName("usrTap")
            );
            addProperty(PropertyKeys.Tap.POSITION, tapAdapter);
            ObservableValue lrParam = ctx.params.stringParam(prefix + ".user.lr", "L", new Constraint[0]);
            bus.register(lrParam);
            IndexedChoice lrAdapter = new IndexedChoice(lrParam, new String[]{"L", "R", "L+R"},
                    () -> ctx.descriptors.byName("usrLrMode")
            );
            addProperty(LR_MODE, lrAdapter);
        }
        ObservableValue groupBinding = ctx.params.stringParam(prefix + ".user.grp", "OFF", new Constraint[0]);
        bus.register(groupBinding);
        // shortNames must follow the ids of channelList's groups, so that index n names group n;
        // OFF maps to 0.
        this.groupParam = new IndexedChoice(groupBinding, shortNames, (OptionSet) null);
        addProperty(PropertyKeys.Route.GROUP, this.groupParam).commit();
        this.inputParam = ctx.params.intParam(prefix + ".user.in", 0);
        bus.register(inputParam);
        addProperty(PropertyKeys.Route.INPUT, this.inputParam).commit();
    }

    /**
     * The start is the input number and the end is the group, the same pairing that
     * OutputRouter.updateSelection reads from its own values.
     */
    @Override
    public final ObservableValue<Integer> getStart() {
        return this.inputParam;
    }

    @Override
    public final ObservableValue<Integer> getEnd() {
        return this.groupParam;
    }

    @Override
    public final String getName() {
        // Read from the owning strip on every call rather than stored here.
        return this.channel.resolveDisplayName().getValue();
    }
}
