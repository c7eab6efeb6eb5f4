/*
 * Slot in the guitar sub-rack that offers harmoniser, vocal, reverb and distortion editors in
 * place of the GuitarEffectChain set. On creation it selects type 28, which createModule maps to
 * SpacesReverb. sendValue sends a chosen type code through the device's FxSender service.
 * resolveSource looks up the track for the routing's ultra source. getSendSlot finds the channel
 * strip from the slot's local index.
 */
package blob.effects.module;

import blob.effects.chain.GuitarEffectChain;
import blob.effects.chain.GuitarEffectChainFactory;
import blob.channels.ChannelBinding;
import blob.host.HostConfig;
import blob.modules.EmptyModule;
import blob.modules.ModuleInfo;
import blob.modules.ModuleBase;
import blob.routing8.RoutingBase;
import blob.routing4.Channel;
import blob.fxlayout.UltraFxLayout;
import blob.channel.ChannelStrip;
import blob.timeline.ConfigurablePort;
import blob.timeline.Track;
import blob.protocol.FxSender;
import java.io.IOException;

public final class GuitarEffectChainDevice
		extends GuitarEffectChain {

	public GuitarEffectChainDevice(
			GuitarEffectChainFactory factory,
			int ordinal, int sourceSlot,
			UltraFxLayout source,
			HostConfig host) {

		super(
				factory, ordinal, sourceSlot,
				source,	host);

		// 28 maps to SpacesReverb in createModule, so that is the starting type.
		selector
				.set(
						Integer.valueOf(28),
						null);

	}

	@Override
	public final void sendValue(final int value) {
		FxSender sender = device
				.services.get(FxSender.class);
		// An IOException is printed and not rethrown, so the caller cannot tell that the type was
		// not sent.
		try {
			sender
					.sendFxType(
							slotId,
							value);

		} catch(IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Every code that getModules lists, other than 0, has a case here; 0 and unknown codes reach
	 * default and give an EmptyModule.
	 */
	@Override
	public final ModuleBase<?>
	createModule(
			final int type)
	{
		switch(type)
		{

			case 34:
				return new QuadHarmoniserModule( this );

			case 35:
				return new DualHarmoniserModule( this );

			case 37:
				return new MidiHarmoniserModule(this);


			case 30:
				return new VocalTuner(this);

			case 36:
				return new VocalShifter(this);

			case 40:
				return new VocalGridder(this);


			case 29:
				return new PlateReverbModule(this);

			case 28:
				return new SpacesReverb(this);



			case 43:
				return new SaturatorModule(this);

			case 42:
				return new AmpCabDistortionModule(this);



			default: return new EmptyModule(this);
		}
	}

	@Override
	public final ModuleInfo[] getModules() {
		return
			entriesFor(
				     new int[]{
					     0,

					     28,

					    29,
					    36,

					    30,

					    40,

					    43,

					    42,

					    35,

					    34,

					     37

				}
			);
	}


	@Override
	public final
	Track<ConfigurablePort>
	resolveSource(
			RoutingBase routing) {

		// The track comes from the routing's own track set, keyed by the ultra source in its
		// config.
		return routing
								   .tracks()
								   .forSource(
								   routing
									   .config
									   .ultraSource());
	}

	/**
	 * Adds the slot's local index to the start of the bound channel. For example, local index 2
	 * with channel.start 8 gives strips[10]. device.routing must be a ChannelBinding, or the cast
	 * throws ClassCastException.
	 */
	@Override
	public final
	ChannelStrip getSendSlot()
	{
		int offset = getLocalIndex();

		Channel channel = ((ChannelBinding)
				   device
						   .routing)
						   .channel;

		return
			device
						   .strips[offset + channel.start]
		 ;
	}
}
