/*
 * Builds the Echo panel from slot parameters 0 to 7, as gain, repeat, mode, intensity, tone and
 * level controls plus a noise toggle.
 */
package blob.fxpanels;

import blob.slots.SlotBase;
import blob.effects2.EffectPanel;
import blob.effects.EffectCategory;
import blob.values.ToggleAdapter;

/**
 * Echo UI.
 */
public final class EchoUi extends EffectPanel<SlotBase<?>> {
	
	public EchoUi(SlotBase<?> source) {
		super(source);
	}
	
	@Override
	public final void build() {
		
		addParam("inGain", module.params[0].asRange("Gain", -15, 15, 0.5f, false, " dB", 1, 0.5f));
		// Controls are added in panel order, not parameter order: noise comes from parameter 7 but
		// is added second.
		addParam("noise", new ToggleAdapter(module.params[7].asToggle("Noise")));
		// Mode runs in whole steps from 1 to 7.
		addParam("modeSelector", module.params[2].asRange("Mode", 1, 7, 1, false, "", 0, 0));
		addParam("repeatRate", module.params[1].asRange("Repeat", 0, 100, 1, false, " %", 0, 0));
		addParam("intensity", module.params[3].asRange("Intensity", 1, 32, 0.5f, false, "", 0, 0));
		addParam("bass", module.params[4].asTone("Bass"));
		addParam("treble", module.params[5].asTone("Treble"));
		addParam("echoVolume", module.params[6].asRange("Echo Vol", -15, 15, 0.5f, false, " dB", 1, 0.5f));
	}

	@Override
	public final String getName() {
		return "Echo";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.DELAY;
	}
}
