/*
 * Resolves a stored channel index against the console's channel array. A negative index counts as
 * invalid, and an index past the end counts as not found.
 */
package blob.target;

import blob.channel.ChannelStrip;
import blob.meta.JsonKey;
import blob.mixer.ChannelSet;

/** Which strip an Auto-EQ applies to: its index among the console's channels. */
public final class ChannelTarget {
	@JsonKey(name = "index")
	public int index;

	public static final class NotFoundException extends Exception {
	}

	public static final class InvalidException extends Exception {
	}

	public static ChannelTarget of(int index) {
		ChannelTarget target = new ChannelTarget();
		target.index = index;
		return target;
	}

	/**
	 * The selected strip is not used. With five channels, index 5 throws NotFoundException, index
	 * -1 throws InvalidException and index 4 returns the last strip.
	 */
	public ChannelStrip resolve(ChannelStrip selected, ChannelSet<?> channels) throws NotFoundException, InvalidException {
		if (index < 0) {
			throw new InvalidException();
		}
		if (index >= channels.channels.length) {
			throw new NotFoundException();
		}
		return channels.channels[index];
	}
}
