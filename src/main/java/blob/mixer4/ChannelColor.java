/*
 * A labeled color entry for mixer channels. ofIndex gives a fixed palette of thirteen colors whose
 * position, key and order all equal the index, and allColors lists the palette in a display order
 * that differs from index order. ofKey makes a hidden entry that carries only a color key, and the
 * copying constructor puts an existing color at a new position and key.
 */
package blob.mixer4;

import blob.items.LabeledItem;

import java.util.ArrayList;
import java.util.List;

public final class ChannelColor extends LabeledItem
{
	public final String colorKey;
	public final int order;
	public final int extra;
	public final boolean hidden;
	
	/**
	 * Copies the name, colorKey, order and hidden flag from source, but always resets extra to 0.
	 */
	public ChannelColor(final int position, final int key, ChannelColor source)
	{
		this(position, key, source.getName(), source.colorKey, source.order, 0, source.hidden);
	}
	
	public ChannelColor(final int position, final int key, final String name, final String colorKey, final int order, final int extra)
	{
		this(position, key, name, colorKey, order, extra, false);
	}
	
	private ChannelColor(final int position, final int key, final String name, final String colorKey, final int order, final int extra, final boolean hidden)
	{
		super(name, position, key);
		this.colorKey = colorKey;
		this.hidden = hidden;
		this.order = order;
		this.extra = extra;
	}
	
	/**
	 * Position 0, an empty name and key Integer.MIN_VALUE, so the key cannot equal any palette key
	 * from ofIndex, which are 0 to 12; hidden is set only on this path.
	 */
	public static ChannelColor ofKey(final String colorKey)
	{
		return new ChannelColor(0, Integer.MIN_VALUE, "", colorKey, 0, 0, true);
	}
	
	/**
	 * Each call returns a new instance; for example ofIndex(4) gives Yellow with position, key and
	 * order 4 and extra 0, and any index outside 0..12 throws IndexOutOfBoundsException.
	 */
	public static ChannelColor ofIndex(final int index)
	{
		switch(index)
		{
			default: throw new IndexOutOfBoundsException();
			case 0: return new ChannelColor(0, 0, "Red", "mixer-red", 0, 0);
			case 1: return new ChannelColor(1, 1, "Green", "mixer-green", 1, 0);
			case 2: return new ChannelColor(2, 2, "Blue", "mixer-blue", 2, 0);
			case 3: return new ChannelColor(3, 3, "White", "mixer-white", 3, 0);
			case 4: return new ChannelColor(4, 4, "Yellow", "mixer-yellow", 4, 0);
			case 5: return new ChannelColor(5, 5, "Black", "mixer-black", 5, 0);
			case 6: return new ChannelColor(6, 6, "Pink", "mixer-pink", 6, 0);
			case 7: return new ChannelColor(7, 7, "Cyan", "mixer-cyan", 7, 0);
			case 8: return new ChannelColor(8, 8, "Purple", "mixer-purple", 8, 0);
			case 9: return new ChannelColor(9, 9, "Orange", "mixer-orange", 9, 0);
			case 10: return new ChannelColor(10, 10, "Magenta", "mixer-magenta", 10, 0);
			case 11: return new ChannelColor(11, 11, "Teal", "mixer-teal", 11, 0);
			case 12: return new ChannelColor(12, 12, "Gray", "mixer-gray", 12, 0);
		}
	}
	
	/**
	 * Builds a new list on each call holding each of the thirteen palette indexes exactly once,
	 * from Blue (index 2) to White (index 3), so list position does not match a color's order
	 * field.
	 */
	public static List<ChannelColor> allColors()
	{
		final List<ChannelColor> result = new ArrayList<>();
		result.add(ofIndex(2));
		result.add(ofIndex(7));
		result.add(ofIndex(1));
		result.add(ofIndex(4));
		result.add(ofIndex(9));
		result.add(ofIndex(0));
		result.add(ofIndex(6));
		result.add(ofIndex(10));
		result.add(ofIndex(8));
		result.add(ofIndex(11));
		result.add(ofIndex(5));
		result.add(ofIndex(12));
		result.add(ofIndex(3));
		return result;
	}
}
