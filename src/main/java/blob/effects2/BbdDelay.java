/*
 * Binds seventeen slot parameters, indices 0 to 16, to a delay with two taps, filters, damping and
 * rhythm choices. The two tap times are wrapped in LinkedValue and linked to the Global switch and
 * to the slot's shared global value. The right tap is also linked to the left one through the Link
 * tap switch.
 */
package blob.effects2;

import blob.link.LinkedValue;
import blob.effects.EffectCategory;
import blob.choice.Choice;
import blob.observable.ObservableValue;
import blob.options.OptionItem;
import blob.paramspec.ChoiceSpec;
import blob.keys.ParamKeys;
import blob.slots.SlotBase;

public final class BbdDelay extends blob.effects2.EffectModule<SlotBase<?>>
{
	public BbdDelay(SlotBase<?> slot)
	{
		super(slot);
	}

	@Override
	public final void buildParams()
	{
		this.addParam("lc", this.slot.params[5].fromSpec(new DelayEditor.LowcutParam("Lowcut")));
		this.addParam("hi", this.slot.params[6].fromSpec(new DelayEditor.HighcutParam("Highcut")));
		this.addParam("w", this.slot.params[3].floatParam("Width"));
		// Kept in a local because the right tap's link below needs it.
		ObservableValue linkParam = this.slot.params[4].boolParam("Link tap");
		this.addParam("lt", linkParam);
		// Index 16 holds the Global switch, which both tap links read.
		ObservableValue globalParam = this.slot.params[16].boolParam("Global");
		this.addParam(ParamKeys.GLOBAL, globalParam);
		ObservableValue tapLeftParam = this.slot.params[0].fromSpec(new DelayEditor.DelayTimeParam("L"));
		LinkedValue leftParam;
		(leftParam = new LinkedValue<>(tapLeftParam)).linkGlobal(globalParam, this.slot.globalParam);
		this.addParam("tl", leftParam);
		// The right tap follows the left one while "Link tap" is on
		ObservableValue tapRightParam = this.slot.params[1].fromSpec(new DelayEditor.DelayTimeParam("R"));
		LinkedValue rightParam;
		(rightParam = new LinkedValue<>(tapRightParam)).linkWhile(linkParam, leftParam);
		// The right tap gets the same global link as the left, so both taps are tied to the same
		// switch and shared value.
		rightParam.linkGlobal(globalParam, this.slot.globalParam);
		this.addParam("tr", rightParam);
		this.addParam("bpm", this.slot.params[13].boolParam("BPM"));
		// One rhythm option array serves both the left and the right choices.
		Choice[] rhythmOptions = DelayEditor.buildRhythmOptions();
		this.addParam("rL", this.slot.params[11].choiceParam(new ChoiceSpec("Rhythm L", rhythmOptions, 0)));
		this.addParam("rR", this.slot.params[12].choiceParam(new ChoiceSpec("Rhythm R", rhythmOptions, 0)));
		this.addParam("dist", this.slot.params[10].boolParam("Dist"));
		this.addParam("ld", this.slot.params[8].fromSpec(new DelayEditor.LowcutParam("Lo-Damp")));
		this.addParam("hd", this.slot.params[7].fromSpec(new DelayEditor.HighcutParam("Hi-Damp")));
		// Level spans 1 to 27 in steps of 0.5.
		this.addParam("lvl", this.slot.params[2].rangeParam("Level", 1.0f, 27.0f, 0.5f, false, "", 0, 0.5f));
		// Both damping type choices share these three options, with values 0, 1 and 2.
		OptionItem[] damperOptions = new OptionItem[]
		{
			new OptionItem("Shelf 3dB", 0, 0), new OptionItem("Shelf 12dB", 1, 1),
			new OptionItem("Cut 12dB", 2, 2)
		};
		this.addParam("lds", this.slot.params[14].choiceParam(new ChoiceSpec("Lo Damp", damperOptions, 0)));
		this.addParam("hds", this.slot.params[15].choiceParam(new ChoiceSpec("Hi Damp", damperOptions, 0)));
	}

	@Override
	public final String getName()
	{
		return "BBD Delay";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.DELAY;
	}
}
