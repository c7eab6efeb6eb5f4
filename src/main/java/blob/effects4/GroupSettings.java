/*
 * Tracks which mute groups and DCAs a channel set belongs to, each kept as an array of boolean
 * values, one per group. setMuteTargets and setDcaTargets store the array, add a styled ValueGroup
 * child for it, and build a combined value from the members with Combiners.AnyTrue. getOptions,
 * findOption and targetsFor expose the two kinds as GroupOption entries: index 0 is mute and index
 * 1 is DCA. rebind wraps every target in a ProxyValue and runs the setters again.
 */
package blob.effects4;

import blob.derived.Combiners;
import blob.derived.ProxyValue;
import blob.keys.ParamKeys;
import blob.meta.NodeInfo;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.tree.Node;
import blob.tree.ValueGroup;
import blob.values.Values;

import java.util.Arrays;

public class GroupSettings extends Node
{
    /**
     * Both arrays start empty, so hasMute and hasDca return false and getOptions returns no
     * options until a setter runs.
     */
    private ObservableValue<Boolean> [] muteTargets = new ObservableValue[0];
    private ObservableValue<Boolean> [] dcaTargets = new ObservableValue[0];
    public ObservableValue<Boolean> muteGroup;
    protected ObservableValue<Boolean> dcaGroup;
    protected final ChannelSet<?> owner;
    /**
     * Starts false and is never written inside this class.
     */
    public final ObservableValue<Boolean> muted = Values.of(false);


    public GroupSettings(ChannelSet<?> owner)
    {
        this.owner = owner;
    }


    public GroupSettings.GroupOption[] getOptions()
    {
        // The constructor takes (index, label, value): mute gets index 0 and value
        // Integer.MIN_VALUE, DCA gets index 1 and value 8.
        GroupOption mute = new GroupOption(0, "Mute Group", Integer.MIN_VALUE);
        GroupOption dca = new GroupOption(1, "DCA", 8);

        // Four cases: both arrays filled gives {mute, dca}, only mutes gives {mute}, only DCAs
        // gives {dca}, and neither gives an empty array.
        if (muteTargets.length == 0 || dcaTargets.length == 0)
        {
            if (muteTargets.length != 0)
            {
                return new GroupOption[] { mute };
            }
            else if (dcaTargets.length != 0)
            {
                return new GroupOption[] { dca };
            }
            return new GroupOption [0];
        }
        return new GroupOption [] { mute, dca };
    }

    public final boolean hasDca()
    {
        return (dcaTargets.length > 0);
    }

    public final boolean hasMute()
    {
        return (muteTargets.length > 0);
    }

    public ObservableValue<Boolean> [] getMuteTargets()
    {
        return muteTargets;
    }

    public ObservableValue<Boolean> [] getDcaTargets()
    {
        return dcaTargets;
    }

    /**
     * i is a GroupOption index, so 1 gives the DCA array and 0 the mute array; any other value
     * gets a new empty array.
     */
    public ObservableValue<Boolean> [] targetsFor(int i)
    {
        if (i == 1)
        {
            return dcaTargets;
        }
        else if (i == 0)
        {
            return muteTargets;
        }
        return new ObservableValue [0];
    }

    public final void setDcaTargets(ObservableValue<Boolean> [] dcas)
    {
        dcaTargets = dcas;
        // An empty array is stored, but no child or combiner is made, so dcaGroup keeps its
        // earlier value (null if never set).
        if (dcas.length == 0) return;

        ValueGroup group = ValueGroup.of(dcas);
        NodeInfo style = group.getStyle();
        style.id = "dca";
        style.label = "DCA";
        addChild(group, false);

        // The combiner reads the same array that was stored, so it covers exactly these targets.
        dcaGroup = new Combiners.AnyTrue(Arrays.asList(dcas));
    }

    public final void setMuteTargets(ObservableValue<Boolean> [] mutes)
    {
        muteTargets = mutes;
        if (mutes.length == 0) return;

        ValueGroup group = ValueGroup.of(mutes);
        NodeInfo style = group.getStyle();
        style.id = ParamKeys.Ids.MUTE;
        style.label = "Mute";
        addChild(group, false);

        muteGroup = new Combiners.AnyTrue(Arrays.asList(mutes));
    }



    public final ObservableValue<Boolean> getDcaGroup()
    {
        return dcaGroup;
    }


    /**
     * Matches on value, not index: with both kinds present, findOption(8) returns the DCA option
     * and findOption(1) returns null. Each call gets new objects from getOptions.
     */
    public final GroupSettings.GroupOption findOption(int value)
    {
        for (GroupOption o : getOptions())
        {
            if (o.value == value)
            {
                return o;
            }
        }
        return null;
    }


    public final void rebind()
    {
        // replaces every target with a proxy of itself and registers the groups again
        if (dcaTargets.length > 0)
        {
            // The raw array type is needed to build an array of generic values; each proxy wraps
            // the target at the same position.
            ObservableValue [] proxies = new ObservableValue [dcaTargets.length];
            for (int a = 0; a < dcaTargets.length; a++)
            {
                proxies[a] = ProxyValue.wrap(dcaTargets[a]);
            }
            // Going through the setter adds a new ValueGroup child and a new combiner built over
            // the proxies rather than the originals.
            setDcaTargets(proxies);
        }
        if (muteTargets.length > 0)
        {
            ObservableValue [] proxies = new ObservableValue [muteTargets.length];
            for (int a = 0; a < muteTargets.length; a++)
            {
                proxies[a] = ProxyValue.wrap(muteTargets[a]);
            }
            setMuteTargets(proxies);
        }
    }



    public static final class GroupOption
    {
        public final int value;
        public final String label;
        public final int index;


        /**
         * The parameter order (index, label, value) differs from the field order, so check call
         * sites when adding options.
         */
        public GroupOption(int index, String label, int value)
        {
            this.index = index;
            this.label = label;
            this.value = value;
        }
    }
}
