package blob.save;

import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;

/** A saved reference to a channel position. */
public final class ChannelRef {
    public int id;

    /** The reference to the position if a channel span of the list covers it, else null. */
    public static ChannelRef find(ChannelList<ChannelBase> list, int id) {
        for (ChannelBase entry : list) {
            if (entry.covers(id)) {
                ChannelRef ref = new ChannelRef();
                ref.id = id;
                return ref;
            }
        }
        return null;
    }
}
