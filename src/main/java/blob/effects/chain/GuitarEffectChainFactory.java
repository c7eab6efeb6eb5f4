/*
 * Factory for the guitar sub-rack. It requests 8 ultra chains from EffectChainFactory and creates
 * a GuitarEffectChainDevice for each UltraFxLayout source it is given.
 */
package blob.effects.chain;

import blob.channel2.EffectModule;
import blob.grid.SubRackGrid;
import blob.effects.module.GuitarEffectChainDevice;
import blob.host.HostConfig;
import blob.fxlayout.UltraFxLayout;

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
	createModule(
			UltraFxLayout source,
			int ordinal,
			int sourceSlot,
			HostConfig host) {

		return
				new GuitarEffectChainDevice(
						this,
				ordinal,
				sourceSlot,
				source,
				host);
	}
}
