/*
 * A list entry wrapping a port and, optionally, the track it belongs to, with the port id as its
 * list id. Its description comes from Port.describeWithText, so a null group, as toItems gives,
 * shows no track prefix. PortInfo adds a serialized reference to the port's channel strip when the
 * port has one.
 */
package blob.timeline;

import blob.channel.ChannelStrip;
import blob.list.ItemInfo;
import blob.list.ListItem;
import blob.serial.Serialized;
import blob.ui.ChannelRef;

public class PortItem extends ListItem {
    public final Port port;
    public final Track<Port> group;

    public PortItem(Track<Port> group, Port port, int index) {
        super(null, index, port.portId);
        this.port = port;
        this.group = group;
    }

    private String buildDescription() {
        return Port.describeWithText(port, group);
    }

    @Override
    public final ItemInfo createInfo() {
        return new PortInfo(this);
    }

    @Override
    public final Object getDescription() {
        return this.buildDescription();
    }

    public static class PortInfo extends ItemInfo {
        @Serialized
        public ChannelRef channel;

        public PortInfo(PortItem item) {
            super(item);
            ChannelStrip port;
            if ((port = item.port.source) != null) {
                this.channel = ChannelRef.from(port);
            }
        }
    }
}
