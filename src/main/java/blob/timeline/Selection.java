/*
 * Decides whether a port belongs to the groups a timeline returns for one index. The constructor
 * keeps those groups as the visible list and the result of copyActive on them as the audible list.
 * matches picks the audible list for stereo strips and the visible one otherwise, then searches it
 * for a port with the given portId.
 */
package blob.timeline;

import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;

import java.util.Iterator;

public final class Selection {
    private final GroupList<Port> visibleItems;
    private final GroupList<Port> audibleItems;

    public Selection(ChannelSet<?> channelSet, int index) {
        this.visibleItems = channelSet.getTimeline().groupsFor(index);
        this.audibleItems = this.visibleItems.copyActive();
    }

    public final boolean matches(ChannelStrip strip, Source source, int targetIndex, int itemIndex) {
        GroupList groups = strip.meta.stereo ? this.audibleItems : this.visibleItems;
        // With an end value, the port must sit in the track whose index equals targetIndex;
        // without one, any track may hold it.
        if (source.getEnd() != null) {
            Iterator it = groups.iterator();
            while (it.hasNext()) {
                Track t;
                if ((t = (Track) it.next()).index == targetIndex) {
                    Iterator it2 = t.items.iterator();
                    while (it2.hasNext()) {
                        if (((Port) it2.next()).portId == itemIndex) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        Iterator it3 = groups.iterator();
        while (it3.hasNext()) {
            Iterator it4 = ((Track) it3.next()).items.iterator();
            while (it4.hasNext()) {
                if (((Port) it4.next()).portId == itemIndex) {
                    return true;
                }
            }
        }
        return false;
    }
}
