/*
 * Marks which slots of a channel an input uses. A plain Span always starts at 0 and follows the
 * channel's current width. OffsetSpan fixes its own start and length.
 */
package blob.routing4;

/**
 * A portion of a Channel.
 */
public class Span {
	public final Channel channel;

	public Span(Channel channel) {
		this.channel = channel;
	}

	public int getStart() {
		return 0;
	}

	public int getLength() {
		return channel.width;
	}

	/**
	 * For example, an OffsetSpan of length 1 starting at 2 on a channel of width 4 is partial.
	 */
	public final boolean isPartial() {
		return getStart() != 0 || getLength() != channel.width;
	}

	public static final class OffsetSpan extends Span {

		private final int length, start;

		public OffsetSpan(Channel channel, int length, int start) {
			super(channel);
			this.length = length;
			this.start = start;
		}

		@Override
		public final int getStart() {
			return start;
		}

		@Override
		public final int getLength() {
			return length;
		}
	}
}
