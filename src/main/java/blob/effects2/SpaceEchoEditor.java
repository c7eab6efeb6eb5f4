/*
 * Exposes a delay slot's eight parameters, indices 0 to 7, as the Space Echo editor, registering
 * them in a different order from their indices.
 */
package blob.effects2;

import blob.effects.EffectCategory;
import blob.slots.SlotBase;

public final class SpaceEchoEditor extends EffectModule<SlotBase<?>>
{
	public SpaceEchoEditor(SlotBase<?> module) {
		super(module);
	}

	@Override
	public final String getName() {
		return "Space Echo";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.DELAY;
	}

	@Override
	public final void buildParams() {
		// Input and Output mirror each other at -15 to 15 with a " dB" unit, while Mode, Rate and
		// Intensity are unitless ranges of 1..7, 0..100 and 0..32.
		addParam("i", this.module.params[0].floatParam("Input", -15f, 15f, 0.1f, false, " dB", 1, 0.5f));
		addParam("n", this.module.params[7].switchParam("Digital"));
		addParam("m", this.module.params[2].floatParam("Mode", 1f, 7f, 1f, false, "", 0, 0.0f));
		addParam("bass", this.module.params[4].toneParam("Bass"));
		addParam("treb", this.module.params[5].toneParam("Treble"));
		addParam("rep", this.module.params[1].floatParam("Rate", 0f, 100f, 1f, false, "", 0, 0.0f));
		addParam("int", this.module.params[3].floatParam("Intensity", 0f, 32f, 1f, false, "", 0, 0.0f));
		addParam("o", this.module.params[6].floatParam("Output", -15f, 15f, 0.1f, false, " dB", 1, 0.5f));
	}
}
