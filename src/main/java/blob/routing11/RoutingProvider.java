package blob.routing11;

import blob.console.ConsoleModel;
import blob.device.Device;
import blob.editing.EditorContext;
import blob.editor.RouteEditor;
import blob.io.IoTable;
import blob.layout.IoLayout;
import blob.observable.ObservableValue;
import blob.registers.RegisterSet;
import blob.routing7.RouteItem;
import blob.selection.ChannelSet;
import blob.timeline.ConfigurablePort;
import blob.timeline.ConnectorType;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.SelectionSync;
import blob.timeline.Snapshot;
import blob.timeline.Timeline;
import blob.timeline.TimelineSupport;
import blob.timeline.TimelineSupport.TimelineBase;
import blob.timeline.Track;
import blob.util.Pair;

public final class RoutingProvider extends TimelineBase<Device>
{
	private final GroupList<ConfigurablePort> ports = new GroupList<>();
	
	public RoutingProvider(Device h, IoLayout eb)
	{
		super(h);
		
		IoTable io = h.io;
		RegisterSet regs = h.getRegisters();
		
		Track<ConfigurablePort> in = new Track<>("Local", 0);
		final int count = 16;
		for (int i = 0; i < count; i++)
		{
			ObservableValue rv = io.get(eb.inputAddress(i), 0);
			regs.register(rv);
			in.items.add(new RouteItem("XLR " + (i + 1), rv, bitPacker));
		}
		ports.addGroup(in);
	}
	
	@Override
	public void applyPort(Track<ConfigurablePort> port, ConfigurablePort item, Scheduler scheduler) { }
	
	@Override
	public void applySnapshot(Snapshot snapshot, Object value) { }
	
	@Override
	public GroupList<Port> getSources(int o)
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
	public GroupList<ConfigurablePort> getPorts()
	{
		return ports;
	}
	
	@Override
	public Timeline.Tag[] getTags()
	{
		return new Timeline.Tag[] { new Timeline.Tag(0, "Input") };
	}
	
	@Override
	public Timeline.Segment[] getSegments()
	{
		return new Timeline.Segment[]{ new Timeline.Segment("Local XLR", 0, ConnectorType.XLR_OUT, 0) };
	}
	
	@Override
	public boolean isConfigurable()
	{
		return false;
	}
	
	@Override
	public RouteEditor createEditor(ChannelSet chs, EditorContext cb)
	{
		return null;
	}
	
	@Override
	public GroupList<Port> getDestinations(int o)
	{
		GroupList<Port> result = new GroupList<>();
		
		Track<Port> outputs = new Track<>("None", 0);
		outputs.items.add(new Port(0, "None"));
		result.addGroup(outputs);
		
		outputs = new Track<>("Mix out", 32956, "Mix");
		result.addGroup(outputs);
		TimelineSupport.fillPorts(outputs, device, ((ConsoleModel) device.model).mixType, pr -> 0x2402 | pr.index << 4);
		
		outputs = new Track<>("StMix out", 34956, "StMix");
		result.addGroup(outputs);
		// stereo buses: two ports per bus, selected by side
		TimelineSupport.fillPorts(outputs, device, ((ConsoleModel) device.model).stereoMixType, pr -> 0x280a | ((pr.index << 1) + pr.side) << 4);
		
		outputs = new Track<>("Main out", 32952, "Main");
		result.addGroup(outputs);
		TimelineSupport.fillPorts(outputs, device, ((ConsoleModel) device.model).mainType, pr -> 0x340a | pr.index << 4);
		
		outputs = new Track<>("Sub out", 32940, "Sub");
		result.addGroup(outputs);
		TimelineSupport.fillPorts(outputs, device, ((ConsoleModel) device.model).subType, pr -> 0x3002 | pr.index << 4);
		
		outputs = new Track<>("Matrix out", 32780, "Mtx");
		result.addGroup(outputs);
		TimelineSupport.fillPorts(outputs, device, ((ConsoleModel) device.model).matrixType, pr -> 0x3806 | pr.index << 4);
		
		outputs = new Track<>("Monitor out", 1, "Mon");
		outputs.items.add(new Port(11272, "L"));
		outputs.items.add(new Port(11288, "R"));
		result.addGroup(outputs);
		
		return result;
	}
	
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
