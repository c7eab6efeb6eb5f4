/*
 * A strip's place in routing: a fixed index and source channel, with a position that starts equal
 * to the index.
 */
package blob.channel;

import blob.routing4.Channel;

public final class Slot {

	public final int index;
	public int position;
	public String name;
	public boolean selected;
	public final Channel source;

	public Slot(int index, Channel source) {
		this.index = index;
		this.position = index;
		this.source = source;
	}
}
