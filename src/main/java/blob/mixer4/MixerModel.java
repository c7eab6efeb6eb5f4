/*
 * Abstract base for a mixer's channel types, the layout and the routing spans between types.
 * Subclasses supply the types and their order through getChannelTypes and the layout through
 * createLayout. createLayout is called from this constructor, so it runs before any subclass field
 * initializers. relink gives each type a contiguous start offset in list order and rebuilds
 * children from the input spans. It then merges types that share a channelId into segments.
 * findTypeAt, groupByChannelType and collectActiveTypes all read those start offsets, so relink
 * must run again after any width or span change.
 */
package blob.mixer4;

import blob.channel.ChannelStrip;
import blob.model.MixerInfo;
import blob.routing4.Channel;
import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;
import blob.routing4.Span;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MixerModel implements MixerInfo
{
	public final Channel inputType = new Channel("Input", "Ch", 0);
	public final Channel auxType = new Channel("Aux", "Aux", 1);
	public final Channel fxReturnType = new Channel("FX Return", "FxRet", 3);
	public final Channel mixType = new Channel("Mix", "Mix", 4);
	public final Channel fxSendType = new Channel("FX Send", "FxSnd", 2);
	public final Channel groupType = new Channel("Group", "Grp", 5);
	public final Channel matrixType = new Channel("Matrix", "Mtx", 7);
	public final Channel mainType = new Channel("Main", "Main", 6);
	public final Channel dcaType = new Channel("DCA", "DCA", 8);
	
	public boolean modified = false;
	
	protected ChannelGroups channelGroups = new ChannelGroups();
	
	public final ChannelGroups getChannelGroups()
	{
		return channelGroups;
	}
	
	public ChannelLayout layout;
	private ChannelColor[] slots;
	public List<String> names;
	
	/**
	 * The index is ignored: every call returns the same array that initLayout copied from
	 * layout.getSlots(0), so callers share it.
	 */
	public ChannelColor[] getSlots(int index)
	{
		return slots;
	}
	
	public float getDefaultLevel()
	{
		return 0f;
	}
	public abstract List<Channel> getChannelTypes();
	
	/**
	 * Keeps the order of getChannelTypes; returns an empty list when no type has that groupId.
	 */
	public final List<Channel> typesByKind(int kind)
	{
		List<Channel> result = new ArrayList<>();
		for(Channel ch: getChannelTypes())
		{
			if(ch.groupId == kind) result.add(ch);
		}
		return result;
	}
	
	/**
	 * Every type gets an entry, even if it stays empty; the Special and IDCA buckets are added
	 * only when a strip lands in them.
	 */
	public final Map<Channel, List<ChannelStrip>> groupByChannelType(List<ChannelStrip> strips)
	{
		final List<Channel> types = getChannelTypes();
		Map<Channel, List<ChannelStrip>> result = new HashMap<>();
		for(Channel type: types)
		{
			result.put(type, new ArrayList<>());
		}
		final Channel special = new Channel("Special", "", Integer.MIN_VALUE);
		final Channel idca = new Channel("IDCA", "", -2);
		for(ChannelStrip s: strips)
		{
			// Bypassed strips go to IDCA before their slot index is looked at, so their slot
			// position never affects where they land.
			if(s.isBypassed())
			{
				List<ChannelStrip> dest = result.get(idca);
				if(dest == null)
				{
					dest = new ArrayList<>();
					result.put(idca, dest);
				}
				dest.add(s);
				continue;
			}
			final Channel ch = findTypeAt(s.slot.index);
			// A strip whose slot index lies outside every type's range, or whose type has no
			// entry, goes to Special rather than being dropped.
			if(ch == null || !result.containsKey(ch))
			{
				List<ChannelStrip> dest = result.get(special);
				if(dest == null)
				{
					dest = new ArrayList<>();
					result.put(special, dest);
				}
				dest.add(s);
			}
			else result.get(ch).add(s);
		}
		return result;
	}
	
	public final Channel[] getBaseTypes()
	{
		return new Channel[] { inputType, auxType };
	}
	
	/**
	 * Uses the half-open range [start, start + width) and returns the first match in list order;
	 * zero-width types never match. With input at start 0 width 32 and aux at start 32 width 8, id
	 * 32 resolves to aux; null if nothing covers the id.
	 */
	public Channel findTypeAt(final int effectiveChannelId)
	{
		for(Channel channel: getChannelTypes())
		{
			if(effectiveChannelId >= channel.start && effectiveChannelId < (channel.start + channel.width))
				return channel;
		}
		return null;
	}
	
	/**
	 * Sums the nine fields above, not the list from getChannelTypes, so a type that a subclass
	 * leaves out of that list still counts.
	 */
	public int getChannelCount()
	{
		return inputType.width + auxType.width + fxReturnType.width + mixType.width
			+ groupType.width + matrixType.width + fxSendType.width + mainType.width + dcaType.width;
	}
	
	/**
	 * The first pass assigns offsets in list order, for example widths 32, 8, 4 give starts 0, 32,
	 * 40; it also clears all children before any are added.
	 */
	public final void relink()
	{
		int offset = 0;
		List<Channel> channels = getChannelTypes();
		for(Channel ch: channels)
		{
			ch.start = offset;
			ch.children.clear();
			offset += ch.width;
		}
		// Runs as a separate pass so that a span may point at a type later in the list;
		// zero-length spans are removed from inputs for good.
		for(Channel type: channels)
		{
			for(Iterator<Span> it = type.inputs.iterator(); it.hasNext();)
			{
				Span span = it.next();
				if(span.getLength() == 0)
				{
					it.remove();
					continue;
				}
				span.channel.children.add(type);
			}
		}
		buildSegments();
	}
	
	/**
	 * Null until the first relink.
	 */
	public ChannelList<ChannelBase> segments;
	
	/**
	 * Types with the same channelId are merged only when each starts exactly where the previous
	 * one ends. For example, starts 10 and 14 with width 4 give one segment of width 8; any gap
	 * throws. Zero-width types are skipped.
	 */
	private void buildSegments()
	{
		final Map<Integer, ChannelBase> refs = new LinkedHashMap<>();
		
		for(Channel type: getChannelTypes())
		{
			if(type.width == 0)
				continue;
			final ChannelBase exists = refs.get(type.channelId);
			if(exists == null)
				refs.put(type.channelId, new ChannelBase(type));
			else if(type.start != exists.start + exists.width)
				throw new RuntimeException("Offset doesn't match");
			else exists.width += type.width;
		}
		segments = new ChannelList<>(refs.values());
	}
	
	public MixerModel()
	{
		initLayout();
	}
	
	/**
	 * Takes a copy of slot set 0 and the names list from the new layout; later changes to the
	 * layout do not refresh the slots array.
	 */
	protected final void initLayout()
	{
		layout = createLayout();
		slots = layout.getSlots(0).toArray(new ChannelColor[0]);
		names = layout.getNames();
	}
	
	protected abstract ChannelLayout createLayout();
	
	/**
	 * Adds at most one channel per source start. A partial span becomes a shifted copy: for a
	 * source at start 16 with span start 4 and length 2, the copy has start 20 and width 2. The
	 * result is sorted by start, ascending.
	 */
	public List<Channel> collectActiveTypes()
	{
		Map<Integer, Channel> keys = new HashMap<>();
		for(Channel ch: getChannelTypes())
		{
			for(Span span: ch.inputs)
			{
				if(keys.get(span.channel.start) == null)
				{
					if(span.isPartial()) // copy the channel to have a different start and width
					{
						Channel virtual = new Channel(span.channel);
						virtual.start += span.getStart();
						virtual.width = span.getLength();
						keys.put(virtual.start, virtual);
					}
					else keys.put(span.channel.start, span.channel);
				}
			}
		}
		List<Channel> sorted = new ArrayList<>(keys.values());
		Collections.sort(sorted, (Channel a, Channel b) -> Integer.compare(a.start, b.start));
		return sorted;
	}
	
	/**
	 * Lets subclasses leave zero-width types out when building their type list.
	 */
	protected static void addIfNonEmpty(Channel ch, List<Channel> out)
	{
		if(ch.width == 0) return;
		out.add(ch);
	}
	
}
