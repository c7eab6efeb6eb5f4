/*
 * A routable port with a fixed id, a text label and optional name, color, icon and mute bindings.
 * It also links to a channel strip, plug, format, slot and insert location. Binding setters store
 * the value and also register it as a property on the PropertyObject. The resolve methods prefer
 * these bindings and fall back to the attached strip's config. Static helpers build display
 * strings from a port and its track, and convert between tracks, pickers and list items.
 */
package blob.timeline;

import blob.observable.ObservableValue;
import blob.channel.ChannelStrip;
import blob.util.Pair;
import blob.endpoint.Endpoint;
import blob.format.FormattedValue;
import blob.icon.IconValue;
import blob.list.ItemList;
import blob.list.ListItem;
import blob.meta.Property;
import blob.model.PropertyObject;
import blob.picker.Picker;
import blob.plugs.Plug;
import blob.effects4.InsertEffect;
import blob.routing.PropertyKeys;
import blob.signal.SendBus;

import java.util.ArrayList;
import java.util.List;

public class Port extends PropertyObject {
    public final int portId;
    /**
     * Set by the constructor or by attachSource; it is a text snapshot, unlike resolveName, which
     * returns a live value.
     */
    protected String label;
    @Property(name = "name")
    private ObservableValue<String> nameBinding;
    @Property(name = "color")
    private ObservableValue<Integer> colorBinding;
    private ObservableValue<String> iconSource;
    @Property(name = "mute")
    private ObservableValue<Boolean> muteBinding;
    /**
     * Appended after a single space by resolveDisplayName and the describe helpers; empty means no
     * suffix.
     */
    public String suffix = "";
    public ChannelStrip source;
    /**
     * GroupList.pruneEmpty drops ports whose location is null.
     */
    public Pair<InsertEffect, Integer> location;
    public Placement slot;
    public Plug plug;
    public SendBus format;
    public boolean hidden;
    public boolean active;
    public boolean primary;
    /** The insert that this option is assigned to, if any. */
    public InsertEffect.InsertRef assignment;

    public Port(int portId) {
        this.portId = portId;
    }

    public Port(int portId, String label) {
        this.portId = portId;
        this.label = label;
    }

    public static Port create(int portId, ChannelStrip s) {
        Port port;
        (port = new Port(portId)).attachSource(s);
        return port;
    }

    public final void attachSource(ChannelStrip s) {
        // The strip's name text is copied at attach time, so later changes to that name do not
        // change label.
        this.label = s.config.name.getText();
        this.source = s;
    }

    public int getPortId() {
        return this.portId;
    }

    public final void setMuteBinding(ObservableValue<Boolean> mute) {
        this.muteBinding = mute;
        super.setProperty(PropertyKeys.MUTE, mute);
    }

    public final void setNameBinding(ObservableValue<String> name) {
        this.nameBinding = name;
        super.setProperty(PropertyKeys.Appearance.NAME, name);
    }

    public final void setColorBinding(ObservableValue<Integer> color) {
        this.colorBinding = color;
        super.setProperty(PropertyKeys.Appearance.COLOR, color);
    }

    public final void setIconSource(IconValue icon) {
        this.iconSource = icon;
        super.setProperty("icon", this.iconSource);
    }

    /**
     * Prefers the explicit name binding, then the attached strip's config name, then null;
     * resolveColor and resolveIcon use the same order.
     */
    public final ObservableValue<String> resolveName() {
        if (this.nameBinding != null) {
            return this.nameBinding;
        }
        if (this.source != null) {
            return this.source.config.name;
        }
        return null;
    }

    /**
     * With suffix "L" the name is wrapped in a FormattedValue using the format "%s L". An empty
     * suffix returns the name value itself, and no name gives null.
     */
    public final ObservableValue<String> resolveDisplayName() {
        ObservableValue name;
        if ((name = this.resolveName()) != null) {
            if (this.suffix.isEmpty()) {
                return name;
            }
            return new FormattedValue("%s " + this.suffix, name);
        }
        return null;
    }

    public final ObservableValue<Integer> resolveColor() {
        if (this.colorBinding != null) {
            return this.colorBinding;
        }
        if (this.source != null) {
            return this.source.config.color;
        }
        return null;
    }

    public final ObservableValue<String> resolveIcon() {
        if (this.iconSource != null) {
            return this.iconSource;
        }
        if (this.source != null) {
            return this.source.config.icon;
        }
        return null;
    }

    public String getLabel() {
        return this.label;
    }

    /** The label as lists show it. */
    public String getDisplayName() {
        return this.getLabel();
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * Fields are assigned directly, without the setProperty calls the setters make; icon, label,
     * suffix, hidden, active and assignment are not copied.
     */
    public final void copyStateTo(Port port) {
        port.nameBinding = this.nameBinding;
        port.muteBinding = this.muteBinding;
        port.colorBinding = this.colorBinding;
        port.source = this.source;
        port.plug = this.plug;
        port.format = this.format;
        port.slot = this.slot;
        port.location = this.location;
        port.primary = this.primary;
    }

    /**
     * Title, label and suffix are joined with single spaces: title "Stage", label "In 1" and
     * suffix "L" give "Stage In 1 L". A null track or title leaves out the prefix.
     */
    public static String describeWithSource(Port port, Track<?> track) {
        if (port == null) {
            return "N/A";
        }
        String string;
        if (track != null && track.title != null) {
            string = track.title + " " + port.getLabel();
        } else {
            string = port.getLabel();
        }
        if (port.suffix.isEmpty()) {
            return string;
        }
        return string + " " + port.suffix;
    }

    public static String describeWithGroup(Port port, Track<?> track) {
        if (port == null) {
            return "N/A";
        }
        String string;
        // A space is added to both sides, so the prefix is skipped only when the label starts with
        // the track name as a whole word. Name "Mic" with label "Mic 3" gives "Mic 3", and with
        // label "Mic10" gives "Mic Mic10".
        if (track != null && !(port.getLabel() + " ").startsWith(track.name + " ")) {
            string = track.name + " " + port.getLabel();
        } else {
            string = port.getLabel();
        }
        if (port.suffix.isEmpty()) {
            return string;
        }
        return string + " " + port.suffix;
    }

    public static String describeWithText(Port port, Track<Port> track) {
        if (port == null) {
            return "N/A";
        }
        ObservableValue<String> observableValue;
        // The display name already carries the suffix, so only the track name is prefixed here,
        // with no whole-word check; the value is read once.
        if ((observableValue = port.resolveDisplayName()) != null) {
            String string = "";
            if (track != null) {
                string = track.name + " ";
            }
            return string + observableValue.getValue();
        }
        return describeWithGroup(port, track);
    }

    public static Track<Port> toGroup(Picker picker) {
        Track<Port> track = new Track<>("", 0);
        ListItem[] items;
        // Only a picker whose items array has the runtime type PortItem[] contributes ports; any
        // other picker gives an empty new Track("", 0).
        if ((items = picker.getItems()) instanceof PortItem[]) {
            PortItem[] portItems;
            int length = (portItems = (PortItem[]) items).length;
            for (int i = 0; i < length; i++) {
                PortItem item = portItems[i];
                track.items.add(item.port);
            }
        }
        return track;
    }

    public static ItemList toItems(Track<?> track) {
        final List<ListItem> list = new ArrayList<ListItem>();
        int n = 0;
        for (final Port port : track.items) {
            // Items get a null group and positions 0, 1, 2 in track order; the array's runtime
            // type is PortItem[], the type toGroup checks for.
            list.add(new PortItem(null, port, n++));
        }
        return new ItemList("Source", list.toArray(new PortItem[0]));
    }

    /**
     * Captures the endpoint's index at construction; a negative position marks the placement as
     * unset.
     */
    public static final class Placement {
        public final int index;
        public final int position;

        public Placement(Endpoint<?> endpoint, int position) {
            this.index = endpoint.getIndex();
            this.position = position;
        }

        public final boolean isUnset() {
            if (this.position < 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * getPortId reports the first port's id, while the portId field keeps the id given to the
     * constructor; GroupList lookups compare the field, not getPortId.
     */
    public static final class PairedPort extends Port {
        public final Port first;
        public final Port second;

        public PairedPort(int portId, Port first, Port second, String label) {
            super(portId, label);
            this.first = first;
            this.second = second;
        }

        @Override
        public final int getPortId() {
            return this.first.portId;
        }
    }
}
