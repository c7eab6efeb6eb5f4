/*
 * Base for an insert slot on a channel set. It holds an on switch and a routing selection, and
 * subclasses implement apply. buildOptions lists the routing choices: a "None" group with primary
 * port 0, and an "FX" group with one port per rack module, each carrying a Port.Placement.
 * setSelection attaches the selection and registers an FxSlotBinder on its start value. On each
 * change the binder resolves the chosen port to a rack placement and adds or removes an "fx" child
 * that references the module and slot, and getFxSlot reads that child back. resolveRoute and
 * findRouteConflicts check a destination against option lists and against earlier inserts'
 * selections.
 */
package blob.effects4;

import blob.any.Context;
import blob.choice.Choice;
import blob.keys.ParamKeys;
import blob.meta.NodeInfo;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.util.Pair;
import blob.link.Link;
import blob.persist.Persist;
import blob.rack.RackModule;
import blob.rack.RackSet;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.SelectionState;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.TimelineSource;
import blob.timeline.Track;
import blob.channel.ChannelStrip;
import blob.tree.Addressable;
import blob.tree.ChangeListener;
import blob.tree.Node;
import blob.tree.Reference;
import blob.values.Values;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class InsertEffect extends Node
{

    @Persist(key = "ins.on")
    public ObservableValue<Boolean> enabled;
    /** The effect that the insert holds, or null. */
    public blob.assignments.FxAssignment assignedFx;
    /** The FX rack that the insert holds, for inserts that racks are assigned to. */
    public blob.routing.RackAssignment rackAssignment;

    /** Routing selection of this insert */
    public ConfigurablePort selection;
    /** The channels hosting this insert */
    protected final ChannelSet<?> host;



    public InsertEffect(ChannelSet<?> channels)
    {
        this.host = channels;

        // The label is set here, so every insert starts as "Insert" unless a subclass changes it.
        getStyle().label = "Insert";
    }


    public final blob.assignments.FxAssignment getAssignedFx()
    {
        return this.assignedFx;
    }

    public final void configure(ObservableValue<Boolean> on)
    {
        enabled = on;
        bind(ParamKeys.ON, on);
    }

    public final void setSelection(ConfigurablePort selection)
    {
        this.selection = selection;
        NodeInfo style = selection.getStyle();
        // The routing node is styled, then persisted, shown and locked before it joins the tree.
        style.id = "rtn";
        style.flags = 0x11;
        style.mask = 0x1F;
        style.persist().show().lock();

        addChild(selection, false);

        // The binder listens only to the start (group index) value, so rebind runs when that value
        // changes.
        selection.getStart().addListener(new FxSlotBinder(this, host));
    }

    public Source[] getSources()
    {
        return new Source[0];
    }

    public void onRoutingChanged(TimelineSource[] routes, TimelineSource source, Source dest)
    {
    }


    public abstract void apply(Context ctx);


    /**
     * Builds new lists on every call. Port ids run 0 for None, then 1, 2, … across all FX modules
     * in type order. For example, two modules of the first type and one of the second give ports
     * 1, 2 and 3, each labelled "Rack " plus the module index plus one, at placement position 0.
     */
    public GroupList<Port> buildOptions()
    {
        GroupList<Port> groups = new GroupList<>();

        Track<Port> none = new Track<>("None", 0);
        Port option = new Port(0, "None");
        option.primary = true;
        none.items.add(option);

        groups.addGroup(none);

        Track<Port> fxGroup = new Track<>("FX", 1);
        groups.addGroup(fxGroup);

        RackSet rack = host.racks;
        // A single counter across all types keeps FX port ids unique within the group and clear of
        // None's 0.
        int portId = 1;
        Iterator types = rack.getTypes().iterator();
        while (types.hasNext())
        {
            for (RackModule module : rack.getModules(((Choice) types.next()).id))
            {
                option = new Port(portId++, "Rack " + (module.getIndex() + 1));
                option.slot = new Port.Placement(module, 0);
                fxGroup.items.add(option);
            }
        }

        return groups;
    }

    protected final void addRackOptions(int group, Track<Port> track, String label)
    {
        // Unlike buildOptions, port ids restart at 0 for each call, and the label prefix is chosen
        // by the caller.
        List modules = this.host.racks.getModules(group);
        for (int a = 0; a < modules.size(); a++)
        {
            RackModule instance = (RackModule) modules.get(a);

            Port option = new Port(a, label + (instance.getIndex() + 1));
            option.slot = new Port.Placement(instance, 0);
            track.items.add(option);
        }
    }


    protected boolean isUnassigned(Pair<Integer, Integer> routePair)
    {
        // A route whose second value is 0 or Integer.MIN_VALUE counts as unassigned; for example
        // (3, 0) is unassigned and (3, 2) is not.
        if (routePair.second == 0 || routePair.second == Integer.MIN_VALUE)
        {
            return true;
        }
        return false;
    }

    /**
     * Resolves the destination into its routing option and the matching entry of the timeline.
     */
    public final RouteChoice resolveRoute(TimelineSource dest, GroupList groups, Timeline source)
    {

        // Splits the destination into start and end keys for the lookup in groups.
        SelectionState routePair = Source.split(dest);

        Pair<Track<ConfigurablePort>, ConfigurablePort> groupPair = groups.find(routePair.start, routePair.end);
        // A missing entry, or the primary (None) entry, yields no route.
        if (groupPair == null || groupPair.second.primary)
        {
            return null;
        }

        // The matched group port is split again, and its track's index selects which of the
        // timeline's group lists to search.
        routePair = Source.split(groupPair.second);

        Pair<Track<Port>, Port> optionPair;
        if ((optionPair = source.groupsFor(groupPair.first.index).find(routePair.start, routePair.end)) == null
                || optionPair.second.primary)
        {
            return null;
        }

        // already assigned to this insert
        if (optionPair.second.assignment != null && optionPair.second.assignment.insert == this)
        {
            // An option already held by this insert is not offered as a new route.
            return null;
        }

        return new RouteChoice(groupPair, optionPair);
    }


    @SuppressWarnings("unchecked")
    public final Pair<RackModule<?>, ObservableValue<Integer>> getFxSlot()
    {
        // Reads the "fx" child that FxSlotBinder keeps, and returns null if routing never resolved
        // to a rack.
        Node node = find("fx");
        if (node == null)
        {
            return null;
        }

        Node module;
        // The module entry may be a Reference, so it is resolved to its target before the type
        // check.
        if ((module = node.find(ParamKeys.Fx.MODULE)) instanceof Reference)
        {
            module = ((Reference) module).target;
        }

        if (!(module instanceof RackModule))
        {
            return null;
        }

        RackModule rack = (RackModule) module;
        // Can be null if the fx node has no "slot" value.
        ObservableValue<Integer> slot = (ObservableValue<Integer>) node.getValue("slot");

        return new Pair<>(rack, slot);
    }


    /**
     * Keeps the insert's "fx" child in step with its routing selection. Both listener callbacks
     * ignore their arguments and simply call rebind.
     */
    static final class FxSlotBinder implements ValueObserver, ChangeListener
    {
        private final InsertEffect owner;
        private final ChannelSet<?> host;
        /**
         * The Link currently attached for the selected module. It is released before being
         * replaced, and again on unbind.
         */
        private Link binding;


        private FxSlotBinder(InsertEffect owner, ChannelSet<?> host)
        {
            this.owner = owner;
            this.host = host;
        }



        private void rebind()
        {
            ConfigurablePort selection = owner.selection;
            GroupList<Port> groupList = owner.buildOptions();
            // The selection's start must hold an Integer group index, or this cast fails.
            int groupIndex = (Integer) selection.getStart().get();
            ObservableValue port;
            Pair<Track<Port>, Port> optionPair;

            // With an end value the port is found by id inside the group; without one, by index
            // alone.
            if ((port = selection.getEnd()) != null)
            {
                optionPair = groupList.findPortInGroup(groupIndex, ((Integer) port.get()).intValue());
            }
            else
            {
                optionPair = groupList.findPortAtIndex(groupIndex);
            }

            if (optionPair == null)
            {
                // When nothing is selected, or the option has no rack placement, the link is
                // released and the fx child removed.
                unbind();
                return;
            }
            Port.Placement placement;
            if ((placement = optionPair.second.slot) == null)
            {
                unbind();
                return;
            }

            // get the FX rack:
            RackModule moduleShared = host.racks.modules.get(placement.index);
            Addressable address = moduleShared;
            int moduleId = moduleShared.getId();
            // Negative positions are clamped, so a placement position of -1 becomes slot 0.
            int position = Math.max(0, placement.position);

            RackSet racks;
            RackModule moduleInstance = (racks = owner.host.racks).modules.get(moduleId);
            Node rack;
            ObservableValue slotIndex = (rack = owner.getChild("fx")) == null ? null : rack.getValue("slot");
            Reference existing;
            // If the fx node already points at this module instance at this slot, the method
            // returns early, so the Link is not released and remade on every change.
            if (rack != null && (existing = rack.getReference(ParamKeys.Fx.MODULE)) != null &&
                    existing.target == moduleInstance && slotIndex != null && ((Integer) slotIndex.get()).intValue() == position)
            {
                // exists and resolved correctly, ignore
                return;
            }

            if (binding != null)
            {
                binding.release();
            }

            // The new Link targets the shared module's address, receives this binder as its
            // listener, and is attached to the owner's rack set.
            binding = new Link(address.getAddress(), this);
            binding.attach(racks);

            // A new fx node carries the module reference and a hidden, locked slot value, which
            // getFxSlot later reads.
            Node fx = new Node();
            fx.getStyle().id = "fx";
            fx.setReference(new Reference(moduleInstance), ParamKeys.Fx.MODULE);
            fx.bind("slot", Values.of(Integer.valueOf(position))).hide().lock();
            owner.addChild(fx, true);
        }


        @Override
        public final void nodeChanged(Node sender, String root, Object relative)
        {
            rebind();
        }

        private void unbind()
        {
            if (binding != null)
            {
                binding.release();
            }

            owner.removeChild("fx", true);
        }



        @Override
        public final void dataChanged(Object value, Object source)
        {
            rebind();
        }
    }


    /**
     * Pairs the group-level match with the option-level match that resolveRoute found.
     */
    public static final class RouteChoice
    {
        public final Pair<Track<ConfigurablePort>,
                ConfigurablePort> groupPair;
        public final Pair<Track<Port>, Port> optionPair;


        public RouteChoice(Pair<Track<ConfigurablePort>, ConfigurablePort> groupPair,
                           Pair<Track<Port>, Port> optionPair)
        {
            this.groupPair = groupPair;
            this.optionPair = optionPair;
        }
    }




    /**
     * Finds the inserts before this one whose routing conflicts with the given destination.
     */
    public final List<InsertRef> findRouteConflicts(TimelineSource dest, ChannelSet channels)
    {
        SelectionState routePair = Source.split(dest);

        Pair<Track<Port>, Port> optionPair;
        if ((optionPair = buildOptions().find(routePair.start, routePair.end)) == null)
        {
            return new ArrayList<>();
        }
        if (optionPair.second.primary)
        {
            // output is None
            return new ArrayList<>();
        }

        // find inserts that may have something assigned to the option we are about to select:
        List<InsertRef> conflicts = new ArrayList<>();

        // slot may be null and it will match to nothing
        List<Port.Placement> testPlacements = new ArrayList<>();
        // Holds the option's placement and, for a PairedPort, its partner's placement when set. If
        // the option has no slot, the list stays empty and slot-based inserts never match.
        if (optionPair.second.slot != null)
        {
            testPlacements.add(optionPair.second.slot);
            if (optionPair.second instanceof Port.PairedPort)
            {
                Port.Placement secondary = ((Port.PairedPort) optionPair.second).second.slot;
                if (secondary != null)
                {
                    testPlacements.add(secondary);
                }
            }
        }

        for (ChannelStrip strip : channels.strips)
        {
            for (InsertEffect ins : strip.getInserts())
            {
                // Stops scanning this strip's inserts at this one, so only earlier inserts on it
                // are checked; other strips are still scanned in full.
                if (ins == this) break;

                SelectionState fixedPair = Source.split(ins.selection);
                Pair<Track<Port>, Port> otherOptionPair;
                if ((otherOptionPair = ins.buildOptions().find(fixedPair.start,
                        fixedPair.end)) != null && otherOptionPair.second.slot != null)
                {

                    for (Port.Placement test : testPlacements)
                    {
                        Port.Placement comp = otherOptionPair.second.slot;
                        // Same rack index plus equal positions is a conflict, and an unset
                        // position on either side matches any. For example, index 2 at position 1
                        // against index 2 at position 0 is not a conflict, unless either is unset.
                        if (comp.index == test.index && (comp.isUnset() || test.isUnset() || comp.position == test.position))
                        {
                            conflicts.add(new InsertRef(strip, ins));
                            // The break adds a given insert at most once per placement match.
                            break;
                        }
                    }

                    // Inserts whose option has a rack slot are judged only by placement, never by
                    // the raw route comparison below.
                    continue;
                }

                // Without a slot, an insert conflicts when its selection splits to exactly the
                // same start and end.
                if (fixedPair.start == routePair.start && fixedPair.end == routePair.end)
                {
                    conflicts.add(new InsertRef(strip, ins));
                }

                // A paired option also conflicts with an insert selecting its partner's port id on
                // the same end.
                if (optionPair.second instanceof Port.PairedPort && ((Port.PairedPort) optionPair.second).second.portId ==
                        fixedPair.start && fixedPair.end == routePair.end)
                {
                    conflicts.add(new InsertRef(strip, ins));
                }
            }
        }

        return conflicts;
    }

    /**
     * Identifies a conflicting insert together with the channel strip it sits on.
     */
    public static final class InsertRef
    {
        public final ChannelStrip target;
        public final InsertEffect insert;


        public InsertRef(ChannelStrip target, InsertEffect insert)
        {
            this.target = target;
            this.insert = insert;
        }
    }
}
