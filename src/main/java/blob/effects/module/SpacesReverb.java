/*
 * Defines the controls of a reverb effect on top of a slot's parameter array. buildParams binds
 * each named key to one parameter of `owner.params`, chosen by index. The controls cover pre-delay
 * and decay, input filters, the reflection model, early-reflection shape and levels, six echo
 * taps, diffusion, modulation, damping and a colour EQ. echoTap builds each tap's sub-group, and
 * LabeledRange lets a plain frequency range carry its own display label.
 */
package blob.effects.module;

import blob.effects.EffectCategory;
import blob.effects2.EffectModule;
import blob.keys.ParamKeys;
import blob.slots.SlotBase;
import blob.range.FrequencyRange;
import blob.range.TimeRange;

public final class SpacesReverb extends EffectModule<SlotBase<?>> {

	public SpacesReverb(SlotBase<?> slot) {
		super(slot);
	}

	@Override
	public final void buildParams() {
		// Slot indices follow no pattern tied to the order of the addParam calls: Pre Delay reads
		// slot 1 while Reflection reads slot 0, so each binding must be checked against its slot
		// by hand.
		addParam("pDly", owner.params[1].floatParam("Pre Delay", 0, 170, 1, false, " ms", 0, 0));
		addParam("decay", owner.params[15].rangeParam(new TimeRange(100, 60e3f, "Decay")));
		addParam("lc", owner.params[24].rangeParam(new LabeledRange(20, 1e3f, "Lo-Cut")));
		addParam("hi", owner.params[25].rangeParam(new LabeledRange(1e3f, 20e3f, "Hi-Cut")));
		addParam("hiG", owner.params[29].decibelParam("Gain", -15, 0, 0.5f, " dB", 1, 0));
		// The last argument is the default choice index, so index 1 picks "12dB" here and in the
		// two other Hi-Cut slope choices.
		addParam("hiT", owner.params[27].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		// Default index 1 selects "Medium Hall" out of the eight models.
		addParam("reflModel", owner.params[0].choiceParam("Reflection", new String[] { "Large Hall", "Medium Hall", "Small Hall", "Room",
				"Classic Medium", "Classic Large", "Classic Small", "Classic Room" }, 1));
		addParam("erDirSnd", owner.params[7].floatParam("Direct Send", 0, 100, 1, false, " %", 0, 0));
		addParam("erSt", owner.params[47].floatParam("Stereo", 0, 100, 1, false, " %", 0, 0));
		addParam("erWidth", owner.params[16].floatParam("Width", 1, 30, 1, false, "", 0, 0));
		addParam("erLen", owner.params[17].floatParam("Length", 1, 35, 1, false, "", 0, 0));
		addParam("erLvl", owner.params[20].decibelParam("Early Level", -20, 0, 0.5f, " dB", 0, 0));
		addParam("lateLvl", owner.params[21].decibelParam("Late Level", -20, 0, 0.5f, " dB", 0, 0));
		addParam("subLvl", owner.params[33].decibelParam("Sub Level", -20, 10, 0.5f, " dB", 0, 0));
		addParam("linkSize", owner.params[59].toggleParam("Link"));
		addParam("echoesOn", owner.params[48].toggleParam("Echoes"));
		blob.group.ParamGroup echoGroup;
		(echoGroup = new blob.group.ArrayGroup()).getMeta().id = "echoes";
		// Taps 0 to 5 use slots 34 to 45 for time and gain and slots 49 to 54 for on/off, which
		// sits between Echoes (48) and Link (59).
		for (int i = 0; i < 6; i++)
			echoGroup.addChild(echoTap(i), false);
		addGroup(echoGroup, false);
		addParam("diffImp", owner.params[3].floatParam("Impact", 0, 100, 1, false, " %", 0, 0));
		addParam("diffDens", owner.params[2].floatParam("Density", 0, 100, 1, false, " %", 0, 0));
		addParam("diffEarly", owner.params[4].floatParam("Early", 0, 8, 0.5f, false, "", 0, 0));
		addParam("diffMid", owner.params[5].floatParam("Mid", 0, 8, 0.5f, false, "", 0, 0));
		addParam("diffLate", owner.params[6].floatParam("Late", 0, 8, 0.5f, false, "", 0, 0));
		addParam("modDepth", owner.params[23].floatParam("Mod Depth", 0, 100, 1, false, " %", 0, 0));
		addParam("modRate", owner.params[22].floatParam("Mod Rate", 0, 100, 1, false, " %", 0, 0));
		// Has the same 20 Hz to 1 kHz range as the input Lo-Cut but reads slot 9 rather than 24,
		// so the two are separate controls.
		addParam("dampLc", owner.params[9].rangeParam(new LabeledRange(20, 1e3f, "Lo-Cut")));
		addParam("dampHiF", owner.params[18].rangeParam(new LabeledRange(40, 20e3f, "Hi-Cut")));
		addParam("dampHiG", owner.params[19].decibelParam("Gain", -15, 0, 0.5f, " dB", 1, 0));
		addParam("dampHiT", owner.params[32].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		addParam("colorF", owner.params[13].rangeParam(new LabeledRange(500, 20e3f, "Freq")));
		addParam("colorG", owner.params[14].decibelParam("Gain", -15, 6, 0.5f, " dB", 1, 0));
		addParam("colorHiT", owner.params[30].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		addParam("colorHiF", owner.params[11].rangeParam(new LabeledRange(2e3f, 20e3f, "Hi-Cut")));
		addParam("colorHiG", owner.params[12].decibelParam("Gain", -15, 6, 0.5f, " dB", 1, 0));
	}

	// Time and gain of a tap sit in consecutive slots from 34; the on/off slots follow from 49.
	private blob.group.ParamGroup echoTap(int tapIndex) {
		blob.group.ParamGroup tap = new blob.group.ParamGroup();
		// The shift doubles the tap index because each tap uses two slots. For tap 2, time is 0x22
		// + 4 = 38 and gain is 39; for tap 5 they are 44 and 45.
		tap.add("t", owner.params[0x22 + (tapIndex << 1)].floatParam("Time", 0, 200, 1, false, " ms", 0, 0));
		blob.observable.ObservableValue g = owner.params[0x23 + (tapIndex << 1)].decibelParam("Gain", -40, 10, 0.5f, " dB", 1, 0);
		tap.add(ParamKeys.GAIN, g);
		// On/off is an integer parameter from 0 to 1 with no label. Tap 2 reads 0x31 + 2 = 51.
		blob.observable.ObservableValue s = owner.params[0x31 + tapIndex].intParam(null, 0, 1);
		tap.add(ParamKeys.ENABLED, s);
		return tap;
	}

	/**
	 * The label is passed in rather than derived from the range, so two ranges with equal limits
	 * can show different names, such as "Lo-Cut" here and elsewhere.
	 */
	static final class LabeledRange extends FrequencyRange {

		public LabeledRange(float lowerLimit, float upperLimit, String label) {
			super(lowerLimit, upperLimit);
			this.label = label;
		}

		@Override
		public final String getLabel() {
			return label;
		}
		
		private final String label;
		
	}
	
	@Override
	public final String getName() {
		return "Spaces Reverb";
	}

	@Override
	public final EffectCategory getCategory() {
		return EffectCategory.REVERB;
	}

}
