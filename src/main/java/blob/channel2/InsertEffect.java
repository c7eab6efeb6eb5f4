/*
 * Models one dynamic insert slot with 64 parameters addressed through a DynamicFxLayout. It owns
 * an InsertProcessor fed with the send source. A route value on the bus is bound to that processor
 * through ByteIntConverter. The slot offers no selectable effect types; its editor is a
 * Dyn8Processor that replaces the empty placeholder.
 */
package blob.channel2;

import blob.binding.RouteBinding;
import blob.host.HostConfig;
import blob.device.InsertProcessor;
import blob.values.Values;
import blob.format.ValueFormat;
import blob.modules.EmptyModule;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.fxlayout.DynamicFxLayout;
import blob.options.LabeledValue;
import blob.params.DeviceParam;
import blob.routing8.BufferedRoute;
import blob.routing8.RoutingBase;
import blob.scales.ConvertedValue;
import blob.sends.SendSource;
import blob.bus.SignalBus;
import blob.timeline.ConfigurablePort;
import blob.timeline.Track;

/**
 * Insert effect channel device.
 */
public final class InsertEffect extends AbstractRoutingProcessor {
	public final InsertProcessor processor;
	
	/**
	 * @param sends sends provider
	 */
	public InsertEffect(EffectRack rack, int index, int localIndex, DynamicFxLayout layout, SendSource sends, HostConfig config) {
		super(rack, index, localIndex, new DeviceParam[64], config);
		
		SignalBus bus = config.getBus();
		for (int i = 0; i < params.length; i++) {
			final DeviceParam dest = new DeviceParam(bus, layout.slotAddress(i), 0);
			params[i] = dest;
			bus.register(dest);
		}
		
		processor = new InsertProcessor(config.formats.standard, null, config);
		processor.sends = sends;
		
		final BufferedRoute route = new BufferedRoute(bus, layout.routeAddress(), 10);
		bus.register(route);
		// The route value at the layout's route address is decoded into an int for the processor
		// and encoded back into the route's bytes.
		final ByteIntConverter converter = new ByteIntConverter(route, processor);
		processor.bind(converter);
		selector = Values.of(0);
		applyFxType(0);
		
		if (config.isOffline()) {
			rack.editors.get(index).refresh(0, null);
		}
	}
	
	@Override
	public final boolean isConfigurable() {
		return false;
	}
	
	@Override
	public final ModuleBase<?> createModule(int type) {
		ModuleBase<?> current;
		// Keeps the editor already in the bank for this slot, creating a Dyn8Processor only while
		// that slot still holds an EmptyModule.
		if ((current = this.bank.editors.get(slotId)) instanceof EmptyModule) {
			return new Dyn8Processor(this);
		}
		return current;
	}
	
	@Override
	public final ModuleInfo[] getModules() {
		return new ModuleInfo[0];
	}
	
	@Override
	public final Track<ConfigurablePort> resolveSource(RoutingBase routing) {
		return routing.tracks().forSource(
			routing.config.dynamicSource()
		);
	}
	
	@Override
	public final LabeledValue<String>[] getRouteOptions() {
		// Route choice 0 leaves the slot unassigned and 1 makes it an insert.
		return new LabeledValue[] {
			LabeledValue.of("Unassigned", 0),
			LabeledValue.of("Insert", 1)
		};
	}
	
	/**
	 * Converts bytes, allows the use of int-based parameters with bytes.
	 */
	static final class ByteIntConverter extends RouteBinding {
		private final ConvertedValue parameter;
		
		public ByteIntConverter(BufferedRoute route, InsertProcessor processor) {
			super(route);
			this.parameter = processor;
		}
		
		@Override
		public final ValueFormat getFormat() {
			return parameter.getConverter();
		}
		
		//the value sits big-endian in the last two bytes
		private static Integer bytesToInt(byte[] b) {
			// Needs at least two bytes; the last two are read as an unsigned big-endian value, so
			// 0x01 followed by 0x2C gives 300.
			final int last = b.length-1;
			int i = b[last-1] & 0xFF;
			i = (i << 8) | (b[last] & 0xFF);
			return Integer.valueOf(i);
		}
		
		private byte[] intToBytes(Integer i) {
			// Starts from the route's current bytes so all but the last two keep their values; 300
			// writes 0x01 and 0x2C, and any bits above the low 16 are dropped.
			byte[] bytes = route.readBytes();
			final int last = bytes.length-1;
			bytes[last-1] = (byte) (i.intValue() >> 8);
			bytes[last] = (byte) i.intValue();
			return bytes;
		}
		
		@Override
		public final Object decode(Object o) {
			return bytesToInt((byte[]) o);
		}
		
		@Override
		public final Object encode(Object o) {
			return intToBytes((Integer) o);
		}
	}
}
