/*
 * Manages one effect slot: it creates its own block of device parameters, holds a selector for
 * which effect module fills the slot, and builds those modules by numeric id. Each parameter is
 * registered on the device bus under an id the controller derives from the slot id and the
 * parameter index. A selector change is applied locally when the device is offline and is sent to
 * the remote session otherwise. Source options depend on whether the slot lies within the FX
 * return width, and routing requests go through the device's signal multiplexer.
 */
package blob.effect2;

import blob.bus.SignalBus;
import blob.control.Controller;
import blob.mixer.ChannelSet;
import blob.effect.FlangerEffect;
import blob.effect.ChorusEffect;
import blob.effect.PhaserEffect;
import blob.effect.EchoDelayEffect;
import blob.effects2.AdtDoubler;
import blob.effects2.Chorus;
import blob.effects2.ChorusEditor;
import blob.effects2.DeEsser;
import blob.effects2.DelayEditor;
import blob.effects2.DynEq4;
import blob.effects2.HypabassEditor;
import blob.effects2.MultiBand3Editor;
import blob.effects2.MultiBand4Editor;
import blob.effects2.MultiBandCompEditor;
import blob.effects2.Reverb;
import blob.effects2.SmrEmtEditor;
import blob.errors.RoutingException;
import blob.patch.MixerModel;
import blob.patch.SignalSourceMultiplexer;
import blob.modules.EmptyModule;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.modules.SlotBank;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.params.DeviceParam;
import blob.protocol.FxSender;
import blob.remote.RemoteSession;
import blob.routing4.Channel;
import blob.slots.SlotBase;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.values.CallbackValue;

import java.io.IOException;

public class EffectSlot extends SlotBase<ChannelSet<?>>
{
	protected final Channel returns;

	public EffectSlot(SlotBank<?> bank, int index, int localIndex, int paramCount, ChannelSet<?> device,
			Controller controller, ObservableValue<Float> globalParam, Channel returns)
	{
		super(bank, index, localIndex, new DeviceParam[paramCount], device);
		this.returns = returns;
		this.globalParam = globalParam;
		SignalBus bus = device.getBus();
		// params is sized by the paramCount passed to the base constructor, and each entry starts
		// at 0.
		for(int i = 0; i < this.params.length; ++i)
		{
			DeviceParam param = new DeviceParam(bus, controller.getParamId(this.slotId, i), 0.0f);
			this.params[i] = param;
			bus.register(param);
		}
		// Applies the selected module locally, or forwards it to the remote side
		this.selector = new CallbackValue<Integer>(0, null, (value)->
		{
			if(device.isOffline())
			{
				this.selector.set(value, null);
			}
			else
			{
				FxSender client;
				// With no remote FX sender the change is dropped without error.
				if((client = device.services.findService(RemoteSession.class, FxSender.class)) == null)
				{
					return;
				}
				try
				{
					client.sendFxType(this.slotId, value.intValue());
				}
				catch(IOException ex)
				{
					// A send failure is printed and not rethrown.
					ex.printStackTrace();
				}
			}
		});
		// The slot observes its own selector, which is then set to 4, the id that createModule
		// maps to SmrEmtEditor and the first entry in getModules.
		this.selector.addObserver(this);
		this.selector.set(Integer.valueOf(4), null);
	}

	@Override
	public ModuleBase<?> createModule(int id)
	{
		// Each id listed in getModules has a case here, but any other id gives null, so callers
		// must handle a null module.
		switch(id)
		{
			case 0:
			{
				return new EmptyModule(this);
			}
			case 2:
			{
				return new FlangerEffect(this);
			}
			case 3:
			{
				return new ChorusEffect(this);
			}
			case 4:
			{
				return new SmrEmtEditor(this);
			}
			case 5:
			{
				return new PhaserEffect(this);
			}
			case 6:
			{
				return new blob.effects2.PhaserEditor(this);
			}
			case 7:
			{
				return new EchoDelayEffect(this);
			}
			case 10:
			{
				return new blob.effects2.SpaceEchoEditor(this);
			}
			case 8:
			{
				return new Chorus(this);
			}
			case 9:
			{
				return new AdtDoubler(this);
			}
			case 12:
			{
				return new ChorusEditor(this);
			}
			case 13:
			{
				return new HypabassEditor(this);
			}
			case 14:
			{
				return new Reverb(this);
			}
			case 21:
			{
				return new DeEsser(this);
			}
			case 28:
			{
				return new DynEq4(this, new DynEq4.EqLayout());
			}
			case 29:
			{
				return new MultiBand4Editor(this, new MultiBandCompEditor.DefaultBandLayout());
			}
			case 30:
			{
				return new MultiBand3Editor(this, new MultiBandCompEditor.DefaultBandLayout());
			}
			case 35:
			{
				return new DelayEditor<>(this);
			}
		}
		return null;
	}

	@Override
	public ModuleInfo[] getModules()
	{
		// Menu order of the eighteen module ids, ending with the empty module, id 0.
		return this.toModuleInfos(new int[]
		{
			4, 3, 2, 5, 6, 35, 9, 8, 7, 10, 12, 14,
			13, 21, 28, 30, 29, 0
		});
	}

	@Override
	public ObservableValue<Integer> getCountParam()
	{
		return this.countParam;
	}

	@Override
	public LabeledValue<String>[] getSourceOptions()
	{
		// Slots below the return width get an extra FX send source with value 21. With a width of
		// 4, slots 0 to 3 offer four choices and later slots offer three.
		if(this.slotIndex < returns.width)
		{
			return new LabeledValue[]
			{
				LabeledValue.of("No src", 0),
				LabeledValue.of("FX send", 21),
				LabeledValue.of("Mix->Return", 15),
				LabeledValue.of("Insert", 5)
			};
		}
		return new LabeledValue[]
		{
			LabeledValue.of("No src", 0),
			LabeledValue.of("Mix->Return", 15),
			LabeledValue.of("Insert", 5)
		};
	}

	@Override
	public GroupList<Port> getParams(int mode)
	{
		// The slot index is passed as both the first and the second position argument.
		return MixerModel.sourcesFor(mode, this.slotIndex, this.slotIndex, this.returns, this.device);
	}

	@Override
	public void setRouting(int absoluteChannel, int sourceMode) throws RoutingException
	{
		SignalSourceMultiplexer multiplexer;
		// Without a multiplexer service the request fails with a RoutingException that has an
		// empty message, rather than being dropped.
		if((multiplexer = this.device.services.getService(SignalSourceMultiplexer.class)) == null)
		{
			throw new RoutingException("");
		}
		multiplexer.routeSignal(this.slotId, absoluteChannel, sourceMode);
	}
}
