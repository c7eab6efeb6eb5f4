/*
 * Wires an analyzer to the mixer's bus through three parts: a source-select action parameter, an
 * enabled toggle that starts false, and a source control. The source control takes its choices
 * from the monitor list and is registered with the bus.
 */
package blob.rta;

import blob.analyzer.Analyzer;
import blob.bus.SignalBus;
import blob.channel.ChannelStrip;
import blob.data.DataType;
import blob.mixer.Mixer;
import blob.param.Parameter;
import blob.timeline.Port;
import blob.timeline.Track;

public class AnalyzerBase
extends Analyzer {

	public AnalyzerBase(Mixer device) {
		super(device, 100);
		SignalBus bus = device.getBus();
		Parameter action = Parameter.create(bus, "/-action/setrtasrc", 0, DataType.INTEGER);
		bus.addParameter(action, 1);
		Parameter enabled = Parameter.ofValue(Boolean.valueOf(false));
		setToggle(enabled);

		RtaSourceControl source = new RtaSourceControl(bus, Port.toItems(buildMonitorList(device)), action, enabled);
		setSource(source);
		bus.register(source);
	}

	private static Track buildMonitorList(Mixer device) {

		// Numbers run in order with no gaps for skipped mid/side strips. With three strips, one of
		// them mid/side, and two GEQs: strips get 0 and 1, Monitor 2, Talkback 3, the GEQ A/B
		// pairs 4 to 7, and the stereo GEQs 8 and 9.
		final Track monitors = new Track<>("", 0);
		int index = 0;
		ChannelStrip[] strips = device.channels;
		int i = 0;
		ChannelStrip strip;

		// mid/side strips get no monitor entry
		while (i < strips.length) {
			if (!(strip = strips[i++]).isMidSide()) {
				monitors.items.add(Port.create(index++, strip));
			}
		}
		monitors.items.add(new Port(index++, "Monitor"));
		monitors.items.add(new Port(index++, "Talkback"));
		int size = device.effects.geqs.size();
		for (i = 1; i <= size; i++) {
			monitors.items.add(new Port(index++, "GEQ " + i + " A"));
			monitors.items.add(new Port(index++, "GEQ " + i + " B"));
		}
		for (i = 1; i <= size; i++)
			monitors.items.add(new Port(index++, "GEQ " + i + " St"));

		return monitors;
	}
}
