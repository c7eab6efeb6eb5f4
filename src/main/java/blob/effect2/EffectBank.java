/*
 * Builds eight effect slots over one device and wires each slot to the sends of its own FX return
 * strip. Every slot gets the same global delay-time parameter, registered once on the device bus,
 * so a change there reaches all eight. createPoint hands out a slot's output and source ports as a
 * patch point. The ParamSink callbacks write a slot's count and type parameters by channel.
 */
package blob.effect2;

import blob.channel.ChannelStrip;
import blob.app.AppContext;
import blob.control.Controller;
import blob.mixer.ChannelSet;
import blob.effects2.DelayEditor;
import blob.modules.SlotBank;
import blob.params.DeviceParam;
import blob.patch.PatchPoint;
import blob.routing4.Channel;

public final class EffectBank extends SlotBank<EffectSlot> implements ParamSink
{
	private final ChannelSet<?> device;

	public EffectBank(AppContext device, Controller controller)
	{
		this.device = device;
		this.portBlock = this.allocatePorts(88);
		// Starts at the normalized form of 100 in the delay-time spec, and must exist before the
		// slots are built because each slot keeps this same instance.
		this.globalParam = new DeviceParam(device.getBus(), controller.getGlobalId(), new DelayEditor.DelayTimeParam("Global").toNormalized(100.0f));
		device.getBus().register(this.globalParam);
		this.setCount(8);
		this.modules = new EffectSlot[8];
		for(int j = 0; j < this.modules.length; ++j)
		{
			// Index and local index are both j, and each slot asks for 37 device parameters.
			this.modules[j] = new EffectSlot(this, j, j, 37, device, controller, this.globalParam, device.layout.fxReturns);
		}
		// Each slot takes its inputs from the sends of the matching return strip
		Channel returns = device.layout.fxReturns;
		for(int j = 0; j < 8; ++j)
		{
			// Slot j reads strip returns.start + j, so the strip array must reach returns.start +
			// 7 or this lookup throws.
			int channel = returns.start + j;
			ChannelStrip strip = device.strips[channel];
			EffectSlot slot = this.modules[j];
			slot.sourcePorts[0] = strip.sendsOut;
			slot.sourcePorts[1] = strip.sendsOutRight;
		}
	}

	public final PatchPoint createPoint(int relativeChannel, int port)
	{
		PatchPoint link = new PatchPoint(relativeChannel, this);
		EffectSlot slot = this.modules[relativeChannel];
		link.firstOutput = slot.outPorts[0];
		link.secondOutput = slot.outPorts[1];
		link.firstInput = slot.sourcePorts[0];
		link.secondInput = slot.sourcePorts[1];
		return link;
	}

	public final int getOffset(int relativeChannel)
	{
		// Eleven per channel, so channel 3 gives 33.
		return relativeChannel * 11;
	}

	@Override
	public final void reset(int channel)
	{
		EffectSlot slot;
		(slot = this.modules[channel]).countParam.set(Integer.valueOf(0), null);
		slot.typeParam.set(Integer.valueOf(0), null);
	}

	@Override
	public final void setValues(int count, int type, int channel)
	{
		EffectSlot slot;
		(slot = this.modules[channel]).countParam.set(Integer.valueOf(count), null);
		slot.typeParam.set(Integer.valueOf(type), null);
	}
}
