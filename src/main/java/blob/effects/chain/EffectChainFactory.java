/*
 * Builds effect modules for a rack. The public constructor asks EffectRack for no ultra chains,
 * and subclasses set the count through the protected constructor. Every source module it creates
 * is a GuitarEffectChain.
 */
package blob.effects.chain;

import blob.channel2.EffectModule;
import blob.channel2.EffectRack;
import blob.grid.RackGrid;
import blob.observable.ObservableValue;
import blob.host.HostConfig;
import blob.sysex.SysexSender;

public class EffectChainFactory extends EffectRack
{

	public EffectChainFactory(
			RackGrid grid)
	{
		this(grid, 0);
	}

	protected EffectChainFactory(
			RackGrid grid,
			int ultraChains)
	{
		// Only ultraChains varies between callers: it is 0 from the public constructor and 8 from
		// GuitarEffectChainFactory.
		super(
			grid,
			16,
			64,
			ultraChains,
			8);
	}


	@Override
	public final
	EffectModule
	createSourceModule(
			SysexSender sender,
			int ordinal,
			int sourceSlot,
			HostConfig host,
			ObservableValue control) {

		return
				new GuitarEffectChain(
						this,
						ordinal,
						sourceSlot,
						sender,
						host,
						control);
	}
}
