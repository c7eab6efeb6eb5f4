package blob.effects.chain;

import blob.channel2.EffectModule;
import blob.grid.SubRackGrid;
import blob.effects.module.GuitarEffectChainDevice;
import blob.session.SessionHost;
import blob.source.SourceDescriptor;

public final class GuitarEffectChainFactory
		extends EffectChainFactory
{
	public GuitarEffectChainFactory(
			SubRackGrid grid) {

		super(
				grid,
				8);
	}


	@Override
	public final
	EffectModule
	createDeviceModule(
			SourceDescriptor source,
			int ordinal,
			int sourceSlot,
			SessionHost host) {

		return
				new GuitarEffectChainDevice(
						this,
				ordinal,
				sourceSlot,
				source,
				host);
	}
}
