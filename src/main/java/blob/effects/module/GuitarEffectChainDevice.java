package blob.effects.module;

import blob.effects.chain.GuitarEffectChain;
import blob.effects.chain.GuitarEffectChainFactory;
import blob.channels.ChannelBinding;
import blob.mixer.MixerHost;
import blob.rack.EmptyModuleView;
import blob.rack.ModuleEntry;
import blob.rack.ModuleView;
import blob.routing.SourceEvent;
import blob.routing4.Channel;
import blob.source.SourceDescriptor;
import blob.channel.ChannelStrip;
import blob.timeline.ConfigurablePort;
import blob.timeline.TimelineNode;
import blob.transport.MessageSender;
import java.io.IOException;

public final class GuitarEffectChainDevice
		extends GuitarEffectChain {

	public GuitarEffectChainDevice(
			GuitarEffectChainFactory factory,
			int ordinal, int sourceSlot,
			SourceDescriptor source,
			MixerHost host) {

		super(
				factory, ordinal, sourceSlot,
				source,	host);

		updater
				.register(
						Integer.valueOf(28),
						null);

	}

	@Override
	public final void sendValue(final int value) {
		MessageSender sender = ((MixerHost) host)
				.services.lookup(MessageSender.class);
		try {
			sender
					.send(
							sendSlot,
							value);

		} catch(IOException e) {
			e.printStackTrace();
		}
	}


	@Override
	public final ModuleView<?>
	createModule(
			final int module)
	{
		switch(module)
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



			default: return new EmptyModuleView(this);
		}
	}

	@Override
	public final ModuleEntry[] moduleOrder() {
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
	TimelineNode<ConfigurablePort>
	resolveSource(
			SourceEvent _event) {

		return _event
								   .timeline()
								   .nodeFor(
								   _event
									   .settings
									   .key());
	}

	@Override
	public final
	ChannelStrip getSendSlot()
	{
		int offset = slotOffset();

		Channel channel = ((ChannelBinding)
				   ((MixerHost) host)
						   .routing)
						   .channel;

		return
			((MixerHost) host)
						   .strips[offset + channel.start]
		 ;
	}
}
