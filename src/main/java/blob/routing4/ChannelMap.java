/*
 * Converts between absolute slot positions and indices into the channels' widths laid end to end.
 */
package blob.routing4;

import java.util.List;

public final class ChannelMap {
	private final List<Channel> channels;

	public ChannelMap(List<Channel> channels) {
		this.channels = channels;
	}

	public final int toPosition(int i) {
		return findPosition(i, channels);
	}

	/**
	 * With channels (start 10, width 2) and (start 20, width 3), position 21 maps to 2 + 1 = 3. A
	 * position covered by no channel gives 0.
	 */
	public final int toIndex(int i) {
		int r = 0;
		for (var j : channels) {
			if (i >= j.start && i < j.start + j.width) return r + i - j.start;
			r += j.width;
		}

		return 0;
	}

	/**
	 * The inverse of toIndex: index 3 skips the first channel's 2 slots and returns 20 + 1 = 21.
	 * An index past the total width gives -1.
	 */
	private static int findPosition(int i, List<Channel> list) {
		for (var j : list) {
			if (i >= j.width) {
				i -= j.width;
			} else {
				return j.start + i;
			}

		}

		return -1;
	}
}
