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
		addParam("pDly", device.params[1].floatParam("Pre Delay", 0, 170, 1, false, " ms", 0, 0));
		addParam("decay", device.params[15].rangeParam(new TimeRange(100, 60e3f, "Decay")));
		addParam("lc", device.params[24].rangeParam(new LabeledRange(20, 1e3f, "Lo-Cut")));
		addParam("hi", device.params[25].rangeParam(new LabeledRange(1e3f, 20e3f, "Hi-Cut")));
		addParam("hiG", device.params[29].decibelParam("Gain", -15, 0, 0.5f, " dB", 1, 0));
		addParam("hiT", device.params[27].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		addParam("reflModel", device.params[0].choiceParam("Reflection", new String[] { "Large Hall", "Medium Hall", "Small Hall", "Room",
				"Classic Medium", "Classic Large", "Classic Small", "Classic Room" }, 1));
		addParam("erDirSnd", device.params[7].floatParam("Direct Send", 0, 100, 1, false, " %", 0, 0));
		addParam("erSt", device.params[47].floatParam("Stereo", 0, 100, 1, false, " %", 0, 0));
		addParam("erWidth", device.params[16].floatParam("Width", 1, 30, 1, false, "", 0, 0));
		addParam("erLen", device.params[17].floatParam("Length", 1, 35, 1, false, "", 0, 0));
		addParam("erLvl", device.params[20].decibelParam("Early Level", -20, 0, 0.5f, " dB", 0, 0));
		addParam("lateLvl", device.params[21].decibelParam("Late Level", -20, 0, 0.5f, " dB", 0, 0));
		addParam("subLvl", device.params[33].decibelParam("Sub Level", -20, 10, 0.5f, " dB", 0, 0));
		addParam("linkSize", device.params[59].toggleParam("Link"));
		addParam("echoesOn", device.params[48].toggleParam("Echoes"));
		blob.group.ParamGroup echoGroup;
		(echoGroup = new blob.group.ArrayGroup()).getMeta().id = "echoes";
		for (int i = 0; i < 6; i++)
			echoGroup.addChild(echoTap(i), false);
		addGroup(echoGroup, false);
		addParam("diffImp", device.params[3].floatParam("Impact", 0, 100, 1, false, " %", 0, 0));
		addParam("diffDens", device.params[2].floatParam("Density", 0, 100, 1, false, " %", 0, 0));
		addParam("diffEarly", device.params[4].floatParam("Early", 0, 8, 0.5f, false, "", 0, 0));
		addParam("diffMid", device.params[5].floatParam("Mid", 0, 8, 0.5f, false, "", 0, 0));
		addParam("diffLate", device.params[6].floatParam("Late", 0, 8, 0.5f, false, "", 0, 0));
		addParam("modDepth", device.params[23].floatParam("Mod Depth", 0, 100, 1, false, " %", 0, 0));
		addParam("modRate", device.params[22].floatParam("Mod Rate", 0, 100, 1, false, " %", 0, 0));
		addParam("dampLc", device.params[9].rangeParam(new LabeledRange(20, 1e3f, "Lo-Cut")));
		addParam("dampHiF", device.params[18].rangeParam(new LabeledRange(40, 20e3f, "Hi-Cut")));
		addParam("dampHiG", device.params[19].decibelParam("Gain", -15, 0, 0.5f, " dB", 1, 0));
		addParam("dampHiT", device.params[32].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		addParam("colorF", device.params[13].rangeParam(new LabeledRange(500, 20e3f, "Freq")));
		addParam("colorG", device.params[14].decibelParam("Gain", -15, 6, 0.5f, " dB", 1, 0));
		addParam("colorHiT", device.params[30].choiceParam("Hi-Cut", new String[] { "6dB", "12dB", "Shelf" }, 1));
		addParam("colorHiF", device.params[11].rangeParam(new LabeledRange(2e3f, 20e3f, "Hi-Cut")));
		addParam("colorHiG", device.params[12].decibelParam("Gain", -15, 6, 0.5f, " dB", 1, 0));
	}

	// Time and gain of a tap sit in consecutive slots from 34; the on/off slots follow from 49.
	private blob.group.ParamGroup echoTap(int tapIndex) {
		blob.group.ParamGroup tap = new blob.group.ParamGroup();
		tap.add("t", device.params[0x22 + (tapIndex << 1)].floatParam("Time", 0, 200, 1, false, " ms", 0, 0));
		blob.observable.ObservableValue g = device.params[0x23 + (tapIndex << 1)].decibelParam("Gain", -40, 10, 0.5f, " dB", 1, 0);
		tap.add(ParamKeys.GAIN, g);
		blob.observable.ObservableValue s = device.params[0x31 + tapIndex].intParam(null, 0, 1);
		tap.add(ParamKeys.ENABLED, s);
		return tap;
	}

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
