/*
 * Routing for a device with sixteen local XLR inputs and a fixed set of output sources. The
 * constructor reads each input's observable value from the device io table at the layout's address
 * and registers it on the signal bus. It wraps each value in a RouteItem that uses bitPacker, and
 * getTracks returns that single group. getGroupsAt builds source ports for each bus kind by
 * encoding bus indexes into port ids, while groupsFor, getTags and getSegments return fixed lists.
 * The scheduling and source-change callbacks do nothing.
 */
package blob.routing11;

import blob.console.ConsoleModel;
import blob.device.Device;
import blob.editing.EditorContext;
import blob.editor.RouteEditor;
import blob.io.IoTable;
import blob.layout.IoLayout;
import blob.observable.ObservableValue;
import blob.bus.SignalBus;
import blob.routing7.RouteItem;
import blob.selection.ChannelSet;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.SelectionSync;
import blob.timeline.Snapshot;
import blob.timeline.Source;
import blob.timeline.Timeline;
import blob.timeline.Timeline.TimelineBase;
import blob.timeline.Track;
import blob.util.Pair;

public final class RoutingProvider extends TimelineBase<Device>
{
	/**
	 * Filled once in the constructor; getTracks returns this same instance, not a copy.
	 */
	private final GroupList<ConfigurablePort> ports = new GroupList<>();
	private final Device device;
	
	public RoutingProvider(Device device, IoLayout layout)
	{
		super(device);
		this.device = device;
		
		IoTable io = device.io;
		SignalBus bus = device.getBus();
		
		Track<ConfigurablePort> in = new Track<>("Local", 0);
		// Labels are one-based, "XLR 1" to "XLR 16", while the layout address uses the zero-based
		// i.
		final int count = 16;
		for (int i = 0; i < count; i++)
		{
			ObservableValue value = io.get(layout.inputAddress(i), 0);
			bus.register(value);
			in.items.add(new RouteItem("XLR " + (i + 1), value, bitPacker));
		}
		ports.addGroup(in);
	}
	
	@Override
	public void schedulePort(Track<ConfigurablePort> track, ConfigurablePort item, Scheduler scheduler) { }
	
	@Override
	public void onSourceChanged(Source source, Object value) { }
	
	@Override
	public GroupList<Port> groupsFor(int type)
	{
		GroupList<Port> result = new GroupList<>();
		
		Track<Port> outputs = new Track<>("Local", 0);
		outputs.items.add(new Port(0, "Input"));
		outputs.items.add(new Port(1, "USB"));
		outputs.items.add(new Port(2, "Slot"));
		result.addGroup(outputs);
		
		return result;
	}
	
	@Override
	public GroupList<ConfigurablePort> getTracks()
	{
		return ports;
	}
	
	@Override
	public Snapshot.Tag[] getTags()
	{
		return new Snapshot.Tag[] { new Snapshot.Tag(0, "Input") };
	}
	
	@Override
	public Snapshot.Segment[] getSegments()
	{
		return new Snapshot.Segment[]{ new Snapshot.Segment("Local XLR", 0, ConnectorType.XLR_OUT, 0) };
	}
	
	public boolean isConfigurable()
	{
		return false;
	}
	
	public RouteEditor createEditor(ChannelSet chs, EditorContext cb)
	{
		return null;
	}
	
	@Override
	public GroupList<Port> getGroupsAt(int type)
	{
		GroupList<Port> result = new GroupList<>();
		
		Track<Port> outputs = new Track<>("None", 0);
		outputs.items.add(new Port(0, "None"));
		result.addGroup(outputs);
		
		outputs = new Track<>("Mix out", 32956, "Mix");
		result.addGroup(outputs);
		// Shift binds tighter than OR, so the bus index fills bits 4 and up while the base keeps
		// its low nibble; index 3 gives 0x2402 | 0x30 = 0x2432.
		Timeline.populateChannelIndexed(outputs, device, ((ConsoleModel) device.model).mixType, span -> 0x2402 | span.index << 4);
		
		// The port number is bus index times two plus side, shifted by 4: bus 1, side 1 gives 3 <<
		// 4 = 0x30, so the id is 0x283a.
		outputs = new Track<>("StMix out", 34956, "StMix");
		result.addGroup(outputs);
		// stereo buses: two ports per bus, selected by side
		Timeline.populateChannelIndexed(outputs, device, ((ConsoleModel) device.model).stereoMixType, span -> 0x280a | ((span.index << 1) + span.side) << 4);
		
		outputs = new Track<>("Main out", 32952, "Main");
		result.addGroup(outputs);
		Timeline.populateChannelIndexed(outputs, device, ((ConsoleModel) device.model).mainType, span -> 0x340a | span.index << 4);
		
		outputs = new Track<>("Sub out", 32940, "Sub");
		result.addGroup(outputs);
		Timeline.populateChannelIndexed(outputs, device, ((ConsoleModel) device.model).subType, span -> 0x3002 | span.index << 4);
		
		outputs = new Track<>("Matrix out", 32780, "Mtx");
		result.addGroup(outputs);
		Timeline.populateChannelIndexed(outputs, device, ((ConsoleModel) device.model).matrixType, span -> 0x3806 | span.index << 4);
		
		// These two fixed ids are 16 apart, one step of the index field that the shifted encodings
		// above use.
		outputs = new Track<>("Monitor out", 1, "Mon");
		outputs.items.add(new Port(11272, "L"));
		outputs.items.add(new Port(11288, "R"));
		result.addGroup(outputs);
		
		return result;
	}
	
	/**
	 * toFlatIndex puts rank in the high 16 bits and channel in the low 16 bits, and toPosition
	 * splits them back into (channel, rank). Channel 5 with rank 2 gives 131077, which splits back
	 * to (5, 2); values above 0xffff lose their upper bits.
	 */
	static final SelectionSync.Resolver bitPacker = new SelectionSync.Resolver()
	{
		@Override
		public Pair<Integer, Integer> toPosition(final int rawIndex)
		{
			return new Pair<>(rawIndex & 0xffff, (rawIndex >> 16) & 0xffff);
		}
		@Override
		public int toFlatIndex(final int channel, final int rank)
		{
			return ((rank & 0xffff) << 16) | (channel & 0xffff);
		}
	};
	
}
