/*
 * Holds a channel's id, group id and names plus the start and width of the slot range it occupies.
 * It can test whether a position lies in that range. The three-argument constructor reuses the
 * channel id as group id.
 */
package blob.routing4;

public class ChannelBase {
	public final int channelId;
	public final int groupId;
	public String shortName;
	public String name;
	public int start;
	public int width;

	public ChannelBase(String shortName, String name, int channelId) {
		this.channelId = channelId;
		this.groupId = channelId;
		this.name = name;
		this.shortName = shortName;
	}

	public ChannelBase(String shortName, String name, int channelId, int groupId) {
		this.channelId = channelId;
		this.groupId = groupId;
		this.name = name;
		this.shortName = shortName;
	}

	public ChannelBase(Channel p) {
		this.channelId = p.channelId;
		this.groupId = p.groupId;
		this.name = p.name;
		this.shortName = p.shortName;
		this.start = p.start;
		this.width = p.width;
	}

	/**
	 * With start 5 and width 3, positions 5, 6 and 7 are covered. With start -5, positions -5, -6
	 * and -7 are covered. A width of 0 covers nothing.
	 */
	public final boolean covers(int x) {
		int a = width;
		// A negative start counts downwards from start.
		if (start < 0) {
			if (x <= start && x > start - a) return true;
		} else {
			return x >= start && x < start + a;
		}
		return false;
	}
}
