/*
 * Builds the 12 Stage Phaser editor from slot parameters 0, 1, 2, 7 and 12 to 15. These give two
 * stage counts, resonance mix, rate, an LFO shape list with a split switch, and depth and offset
 * ranges of 0..10 and -5..5.
 */
package blob.effects2;

import blob.app.Numbers;
import blob.effects.EffectCategory;
import blob.slots.SlotBase;
import blob.params.LinearParam;
import blob.scales.SteppedParam;

public final class PhaserEditor extends EffectModule<SlotBase<?>>
{
	public PhaserEditor(SlotBase<?> module) {
		super(module);
	}

	@Override
	public final String getName() {
		return "12 Stage Phaser";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MODULATION;
	}

	@Override
	public final void buildParams() {
		addParam("ps", this.module.params[13].param(new StageCountParam("Phasing Stages")));
		addParam("rs", this.module.params[12].param(new StageCountParam("Resonant Stages")));
		
		addParam("rm", this.module.params[7].knobParam("Mix Resonance"));
		addParam("r", this.module.params[2].knobParam("Rate"));
		
		// LFO shapes are listed by index 0 to 3, starting at Sine.
		addParam("lfo", this.module.params[0].listParam("LFO", new String[] { "Sine", "Half top sine", "Half bottom sine", "Triangle" }, 0));
		addParam("rate", this.module.params[1].switchParam("LFO Split"));
		
		addParam("d", this.module.params[14].param(new LinearParam(0f, 10f, 0x8000, 0xa000, 0.1f, "", 0, "Depth", 0.0f)));
		addParam("off", this.module.params[15].param(new LinearParam(-5f, 5f, 0x8030, 0x9680, 0.1f, "", 0, "Offset", 0.0f)));
	}

	// Stage counts move in steps of two
	static final class StageCountParam extends SteppedParam
	{
		public StageCountParam(String label) {
			// Range 2 to 12 in steps of 2, giving six positions.
			super(2f, 12f, 2f, "", 0, label, 0.0f);
		}

		@Override
		public final float toValue(float normalized) { return Numbers.round(super.toValue(normalized) / 2f); }
		@Override
		public final float toNormalized(float value) { return this.normalize(Numbers.round(value) << 1); }
	}
}
