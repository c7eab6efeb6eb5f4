/*
 * Builds the Pitch Doubler panel: two voice groups inside one section group, followed by a width
 * knob on parameter 8. Each voice reads interleaved parameters, so voice 1 uses even indexes and
 * voice 2 the odd ones beside them.
 */
package blob.fxpanels;

import blob.app.PitchMath;
import blob.keys.ParamKeys;
import blob.slots.SlotBase;
import blob.effects2.EffectPanel;
import blob.effects.EffectCategory;
import blob.fxcore.SubModule;
import blob.groups.ControlGroup;
import blob.groups.SectionGroup;
import blob.observable.ObservableValue;
import blob.paramscales.DecibelScale;
import blob.rackui.RackDefaults;
import blob.scales.LinearScale;
import blob.timing.DelayTimeScale;

/**
 * Pitch Doubler UI.
 */
public final class PitchDoublerUi extends EffectPanel<SlotBase<?>> {
	
	public PitchDoublerUi(SlotBase<?> source) {
		super(source);
	}
	
	@Override
	public final void build() {
		//sub-modules
		final ControlGroup doubler = new SectionGroup<>(SubModule.class);
		{
			final ControlGroup voice1 = new PitchVoice(module, 0);
			voice1.getInfo().title = "Voice 1";
			doubler.addGroup(voice1, false);
		}
		{
			final ControlGroup voice2 = new PitchVoice(module, 1);
			voice2.getInfo().title = "Voice 2";
			doubler.addGroup(voice2, false);
		}
		// The section is the first group added, which getVoices relies on when it reads
		// groups.get(0).
		addGroup(doubler, RackDefaults.GROUPED);
		addParam("w", module.params[8].asKnob("Width"));
	}

	/** The two voices that build() made. */
	@SuppressWarnings("unchecked")
	public final java.util.List<PitchVoice> getVoices() {
		return (java.util.List<PitchVoice>) (java.util.List<?>) groups.get(0).getChildren();
	}

	@Override
	public final String getName() {
		return "Pitch Doubler";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.PITCH;
	}
	
	/**
	 * Controls of one doubler voice.
	 */
	public static final class PitchVoice extends ControlGroup implements SubModule {
		
		/**
		 * @param offset index of the voice
		 */
		public PitchVoice(SlotBase<?> module, int offset) {
			super();
			// With offset 0 this voice uses params 0, 12, 2, 10, 4 and 6; with offset 1 it uses 1,
			// 13, 3, 11, 5 and 7.
			addControl("t", module.params[offset].withScale(new DelayTimeScale(
				1200, 48000
			)));
			addControl("pitch", module.params[offset+12].withScale(new PitchScale()));
			final ObservableValue level = module.params[offset+2].withScale(
				new DecibelScale("Level", -100, 0, 0.5f, 1)
			);
			addControl(ParamKeys.LEVEL, level);
			//mod
			addControl("modOn", module.params[offset+10].asToggle("Pitch Mod"));
			addControl("mpR", module.params[offset+4].asKnob("Rate"));
			addControl("mpD", module.params[offset+6].asRange("Depth", 0, 100, 1, false, "", 0, 0.5f));
		}
	}
	
	/**
	 * Linear pitch scale from -100 to 100 whose values are shifted by PitchMath.baseOffset(0).
	 */
	static final class PitchScale extends LinearScale {

		public PitchScale() {
			super(-100, 100, 1, "", 0);
		}
		
		@Override
		public final String getLabel() {
			return "Pitch";
		}
		
		@Override
		public final float toPosition(float f) {
			// Subtracts the offset before mapping to a position, and fromPosition adds it back, so
			// the shift cancels out on a round trip.
			return valueToPosition(f-PitchMath.baseOffset(0));
		}
		
		@Override
		public final float fromPosition(float f) {
			return positionToValue(f)+PitchMath.baseOffset(0);
		}
	}
}
