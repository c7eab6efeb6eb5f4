/*
 * Specialises the generic effect module for the ultra FX slots. It uses 65 parameters addressed
 * through an UltraFxLayout and starts on type 28. It offers its own reverb, vocal, harmoniser and
 * distortion editors. It takes its source track from the ultra routing and its send strip from the
 * strip model.
 */
package blob.channel2;

import blob.channel.ChannelStrip;
import blob.effects.module.AmpCabDistortionModule;
import blob.effects.module.DualHarmoniserModule;
import blob.effects.module.MidiHarmoniserModule;
import blob.effects.module.PlateReverbModule;
import blob.effects.module.QuadHarmoniserModule;
import blob.effects.module.SaturatorModule;
import blob.effects.module.SpacesReverb;
import blob.effects.module.VocalGridder;
import blob.effects.module.VocalShifter;
import blob.effects.module.VocalTuner;
import blob.protocol.FxSender;
import blob.modules.EmptyModule;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.fxlayout.UltraFxLayout;
import blob.host.HostConfig;
import blob.routing8.RoutingBase;
import blob.routing4.Channel;
import blob.strips.StripModel;
import blob.timeline.ConfigurablePort;
import blob.timeline.Track;

import java.io.IOException;

/**
 * Effect module for the ultra FX slots.
 */
public final class EffectModuleExt extends EffectModule {
	public EffectModuleExt(EffectRack rack, int index, int localIndex, UltraFxLayout chain, HostConfig config) {
		// No control value is passed. The parent constructor builds the 65 parameters and sets
		// type 3, which this line then replaces with 28.
		super(rack, index, localIndex, chain, config, 65, null);
		selector.set(Integer.valueOf(28), null);
	}
	
	@Override
	protected final void sendValue(int fx) {
		// Unlike the parent, this fetches the FxSender service with get and sends to this slot's
		// id directly; an IOException is printed, not thrown.
		FxSender sender = device.services.get(FxSender.class);
		try {
			sender.sendFxType(slotId, fx);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final ModuleBase<?> createModule(int type) {
		ModuleBase<?> editor;
		// Unknown codes, including 0, give an EmptyModule.
		switch (type) {
			case 28:
				editor = new SpacesReverb(this);
				break;
			case 29:
				editor = new PlateReverbModule(this);
				break;
			case 30:
				editor = new VocalTuner(this);
				break;
			case 34:
				editor = new QuadHarmoniserModule(this);
				break;
			case 35:
				editor = new DualHarmoniserModule(this);
				break;
			case 36:
				editor = new VocalShifter(this);
				break;
			case 37:
				editor = new MidiHarmoniserModule(this);
				break;
			case 40:
				editor = new VocalGridder(this);
				break;
			case 42:
				editor = new AmpCabDistortionModule(this);
				break;
			case 43:
				editor = new SaturatorModule(this);
				break;
			default: {
				editor = new EmptyModule(this); 
				break; 
			}
		}
		return editor;
	}
	
	@Override
	public final ModuleInfo[] getModules() {
		return toFxOptions(new int[] {
			0, 28, 29, 36, 30, 40, 43, 42, 35, 34, 37
		});
	}
	
	@Override
	public final Track<ConfigurablePort> resolveSource(RoutingBase routing) {
		// The source is the track that the routing config names as the ultra source.
		return routing.tracks().forSource(
			routing.config.ultraSource()
		);
	}
	
	@Override
	public final ChannelStrip getSendSlot() {
		// The send strip is found by offset from the channel start: with channel.start 8 and
		// localIndex 1 this returns strips[9].
		final int localIndex = getLocalIndex();
		final Channel channel = ((StripModel) device.model).channel;
		return device.strips[channel.start+localIndex];
	}
}
