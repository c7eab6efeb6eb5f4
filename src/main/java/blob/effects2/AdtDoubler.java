/*
 * Binds six of the slot's device parameters, indices 3 to 8, to the doubler controls: separation,
 * thickness, wide, pan speed, pan depth and quad track. The effect is placed in the modulation
 * category.
 */
package blob.effects2;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

public final class AdtDoubler extends EffectModule<SlotBase<?>>
{
	public AdtDoubler(SlotBase<?> slot)
	{
		super(slot);
	}

	@Override
	public final void buildParams()
	{
		this.addParam("delaySeparation", this.slot.params[5].floatParam("Delay separation"));
		this.addParam("thickness", this.slot.params[3].floatParam("Thickness"));
		this.addParam("wide", this.slot.params[4].boolParam("Wide"));
		this.addParam("autopanSpeed", this.slot.params[7].floatParam("Pan speed"));
		// Pan depth runs from 0 to 320 in steps of 1, the same range that Chorus uses.
		this.addParam("autopanDepth", this.slot.params[8].rangeParam("Pan depth", 0.0f, 320.0f, 1.0f, false, "", 0, 0.0f));
		this.addParam("quadTrack", this.slot.params[6].boolParam("Quad track"));
	}

	@Override
	public final String getName()
	{
		return "A.D.T Doubler";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.MODULATION;
	}
}
