/*
 * Turns a five-parameter slot, indices 0 to 4, into the Hypabass editor: an LF input level from -6
 * to 12 dB, infra and sub level knobs, an upper cut limited by HiCutParam to 63..170, and a Lost
 * fundamental switch.
 */
package blob.effects2;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;
import blob.params.FrequencyParam;

public final class HypabassEditor extends EffectModule<SlotBase<?>>
{
	public HypabassEditor(SlotBase<?> module) {
		super(module);
	}

	@Override
	public final String getName() {
		return "Hypabass";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.MISC;
	}

	@Override
	public final void buildParams() {
		addParam("lfInput", this.module.params[0].floatParam("LF input", -6f, 12f, 0.5f, false, " dB", 1, 0.0f));

		addParam("infraLevel", this.module.params[1].knobParam("Infra level"));
		addParam("subLevel", this.module.params[2].knobParam("Sub level"));
		addParam("upperFreqCut", this.module.params[3].param(new HiCutParam()));
		addParam("lostFundamental", this.module.params[4].switchParam("Lost fundamental"));
	}
	
	public static final class HiCutParam extends FrequencyParam
	{
		/**
		 * Package-private, so only code in this package can construct it.
		 */
		HiCutParam() {
			super(63f, 170f);
		}

		@Override
		public final String getTitle() {
			return "Hi cut";
		}
	}
}
