/*
 * An ArrayList of channels with a linear lookup that returns the first element with a matching
 * channelId, or null.
 */
package blob.routing4;

import java.util.ArrayList;
import java.util.Collection;

public final class ChannelList<T extends ChannelBase> extends ArrayList<T> {

	public ChannelList(Collection<T> collection) {
		super(collection);
	}

	public final T findById(int id) {
		for (int i = 0; i < size(); i++) {
			T channel = get(i);
			if (channel.channelId == id) {
				return channel;
			}
		}
		return null;
	}
}
