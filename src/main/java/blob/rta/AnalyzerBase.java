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
		SignalBus rook = device.getBus();
		Parameter action = Parameter.create(rook, "/-action/setrtasrc", 0, DataType.INTEGER);
		rook.addParameter(action, 1);
		Parameter enabled = Parameter.ofValue(Boolean.valueOf(false));
		setToggle(enabled);

		RtaSourceControl source = new RtaSourceControl(rook, Port.toItems(buildMonitorList(device)), action, enabled);
		setSource(source);
		rook.register(source);
	}

	private static Track buildMonitorList(Mixer device) {

		final Track monitors = new Track<>("", 0);
		int out_p = 0;
		ChannelStrip[] strip = device.channels;
		int i = 0;
		ChannelStrip ch;

		// mid/side strips get no monitor entry
		while (i < strip.length) {
			if (!(ch = strip[i++]).isMidSide()) {
				monitors.items.add(Port.create(out_p++, ch));
			}
		}
		monitors.items.add(new Port(out_p++, "Monitor"));
		monitors.items.add(new Port(out_p++, "Talkback"));
		int size = device.effects.geqs.size();
		for (i = 1; i <= size; i++) {
			monitors.items.add(new Port(out_p++, "GEQ " + i + " A"));
			monitors.items.add(new Port(out_p++, "GEQ " + i + " B"));
		}
		for (i = 1; i <= size; i++)
			monitors.items.add(new Port(out_p++, "GEQ " + i + " St"));

		return monitors;
	}
}
