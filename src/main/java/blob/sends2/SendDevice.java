/*
 * Builds a connection whose output can also be routed through a bus. refresh picks the strip after
 * the source's slot as the next target, and reconnect moves this sender's registration to that
 * strip's route. connect and disconnect add or remove the sender on the active route. getDevice
 * merges the looked-up device with the route's output, and levelTo builds a temporary instance to
 * read a send level.
 */
package blob.sends2;

import blob.channel.ChannelStrip;
import blob.connect.Connection;
import blob.mixer.ChannelSet;
import blob.mixer.Device;
import blob.timeline.Source;
import blob.observable.ObservableValue;

public class SendDevice extends Connection {
	
	public SendDevice(ChannelSet<?> channels, ChannelStrip targetStrip, int targetDevice) {
		super(channels, targetStrip, targetDevice, 0);
	}

	public SendDevice(ChannelSet<?> channels, Source source) {
		super(channels, source);
		// With nextTarget null, reconnect returns at once until refresh sets a target.
		nextTarget = null;
	}

	@Override
	public final void
	refresh() {
		// target the strip right after the source's own, when there is one
		if (source != null)
			if (source.isLinked())
				if (source.slot.enabled)
					if (source.slot.index + 1 < channels.strips.length) {
						// Only set when a strip follows: a source at slot 3 of 8 strips targets
						// strips[4], while the last strip leaves nextTarget as it was.
						nextTarget = channels.strips[source.slot.index + 1];
					}
		super.refresh();
	}
	
	@Override
	public final void
	setTarget(ObservableValue<Integer> targetStrip, ObservableValue<Integer> targetDevice) {
		// Rerouting comes first, so super.setTarget runs with the route already matching
		// nextTarget.
		reconnect();
		super.setTarget(targetStrip, targetDevice);
	}

	public void
	reconnect() {
		if (nextTarget == null)
			return;
		// Removal happens only while listeners exist, which mirrors the conditional addSender
		// below, so a route never loses a sender it never gained.
		if (activeRoute != null)
			if (listenerCount() > 0)
				activeRoute.removeSender(this);
		int routeIndex = index();
		// The route index is one past this connection's own index().
		activeRoute = channels.getRoute(nextTarget, routeIndex + 1);
		if (listenerCount() > 0)
			activeRoute.addSender(this);
	}
		
	@Override
	public final void
	connect() {
		super.connect();
		if (activeRoute != null)
			activeRoute.addSender(this);
	}
	
	@Override
	public final void
	disconnect() {
		super.disconnect();
		if (activeRoute != null)
			activeRoute.removeSender(this);
	}
	
	@Override
	public final Device getDevice(int stripIndex, int deviceIndex) {
		if (activeRoute == null)
			return lookupDevice(stripIndex, deviceIndex);
		Device device = lookupDevice(stripIndex, deviceIndex);
		Device routeDevice = activeRoute.output();
		// A value both devices hold becomes a composite; otherwise the looked-up device's value is
		// kept.
		return new CombinedDevice(device, routeDevice);
	}
	
	public Device lookupDevice(int stripIndex, int deviceIndex) {
		// With no buses the result is NONE, even when stripDevices has a matching entry.
		if (channels.buses.isEmpty())
			return Device.NONE;
		// The first entry for the strip decides: an out-of-range device index gives NONE without
		// checking later entries.
		for (blob.bus.StripDevices entry : channels.stripDevices)
			if (entry.stripIndex == stripIndex) {
				if (deviceIndex >= 0 && deviceIndex < entry.devices.size())
					return entry.devices.get(deviceIndex);
				else
					return Device.NONE;
			}
		return Device.NONE;
	}
	
	/** The level of the strip's send to the mix strip, or null when the strip has none; a linked strip's drives its partner's too. */
	public static ObservableValue<?> levelTo(ChannelSet<?> channels, ChannelStrip strip, ChannelStrip mix) {
		// The send index is the mix's position within the mixes source, such as slot 12 with start
		// 10 giving 2. It is -1 when the mix has no slot or belongs to another source.
		int send = mix.slot == null || mix.slot.source != channels.layout.mixes ? -1 : mix.slot.index - mix.slot.source.start;
		SendDevice device = new SendDevice(channels, new Source.BaseSource<>(blob.values.Values.of(strip.meta.slot), ""));
		device.setTarget(blob.values.Values.of(strip.slot.index), blob.values.Values.of(send));
		device.reconnect();
		Device[] current = {Device.NONE};
		java.util.function.Consumer<Device> take = d -> current[0] = d;
		// current[0] changes only if the listener is called while it is registered; otherwise
		// NONE's first value is returned.
		device.addListener(take);
		device.removeListener(take);
		return current[0].first;
	}

	private blob.bus.Bus activeRoute;
	protected ChannelStrip nextTarget;

}
