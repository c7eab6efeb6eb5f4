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
		this.addParam("halfSine", ((SlotBase)this.slot).params[0].boolParam("Half sine"));
		this.addParam("lfoSplit", ((SlotBase)this.slot).params[1].boolParam("LFO split"));
		this.addParam("rate", ((SlotBase)this.slot).params[2].floatParam("Rate"));
		this.addParam("depth", ((SlotBase)this.slot).params[3].floatParam("Depth"));
		this.addParam("stMode", ((SlotBase)this.slot).params[4].boolParam("Wide"));
		this.addParam("multiVoice", ((SlotBase)this.slot).params[5].boolParam("Multi voice"));
		this.addParam("panSpeed", ((SlotBase)this.slot).params[8].floatParam("Pan speed"));
		this.addParam("panDepth", ((SlotBase)this.slot).params[9].rangeParam("Pan depth", 0.0f, 320.0f, 1.0f, false, "", 0, 0.0f));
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
