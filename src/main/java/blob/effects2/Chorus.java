/*
 * Binds eight slot parameters to chorus controls. Indices 0 to 5 hold the half-sine, LFO split,
 * rate, depth, wide and multi-voice settings, and indices 8 and 9 hold the auto-pan speed and
 * depth. Pan depth spans 0 to 320 in steps of 1.
 */
package blob.effects2;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

public final class Chorus extends EffectModule<SlotBase<?>>
{
	public Chorus(SlotBase<?> slot)
	{
		super(slot);
	}

	@Override
	public final void buildParams()
	{
		this.addParam("halfSine", this.slot.params[0].boolParam("Half sine"));
		this.addParam("lfoSplit", this.slot.params[1].boolParam("LFO split"));
		this.addParam("rate", this.slot.params[2].floatParam("Rate"));
		this.addParam("depth", this.slot.params[3].floatParam("Depth"));
		this.addParam("stMode", this.slot.params[4].boolParam("Wide"));
		this.addParam("multiVoice", this.slot.params[5].boolParam("Multi voice"));
		this.addParam("panSpeed", this.slot.params[8].floatParam("Pan speed"));
		this.addParam("panDepth", this.slot.params[9].rangeParam("Pan depth", 0.0f, 320.0f, 1.0f, false, "", 0, 0.0f));
	}

	@Override
	public final String getName()
	{
		return "Chorus";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.MODULATION;
	}
}
