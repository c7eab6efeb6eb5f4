/*
 * Builds the delay editor from fourteen slot parameters, indices 0 to 13, and registers each under
 * a short key. The Global and Link tap switches are created first because the two time values are
 * wrapped in LinkedValue objects that follow them. The left time follows the global state, and the
 * right time follows the left time while Link tap is on. Both rhythm choices share one list of
 * fifteen divisions, and the nested parameter classes fix each control's range.
 */
package blob.effects2;

import blob.choice.ChoiceItem;
import blob.controls.ContinuousParam;
import blob.keys.ParamKeys;
import blob.link.LinkedValue;
import blob.editors.EditorBase;
import blob.observable.ObservableValue;
import blob.params.ChoiceParam;
import blob.params.FrequencyParam;
import blob.params.LinearParam;
import blob.rhythm.RhythmDivision;
import blob.scales.RhythmChoice;
import blob.slots.SlotBase;
import blob.text.NumberText;

public final class DelayEditor<T extends SlotBase<?>> extends EditorBase<T>
{
	/**
	 * Sorted by ascending note length as the names read; for example, the dotted sixteenth (3/32)
	 * sits after the eighth triplet (1/12). Each option's index is its position in this array.
	 */
	private static final RhythmDivision[] rhythmDivisions = new RhythmDivision[]
	{
		RhythmDivision.R_1_16T, RhythmDivision.R_1_16, RhythmDivision.R_1_8T, RhythmDivision.R_1_16D,
		RhythmDivision.R_1_8, RhythmDivision.R_1_4T, RhythmDivision.R_1_8D, RhythmDivision.R_1_4,
		RhythmDivision.R_1_2T, RhythmDivision.R_1_4D, RhythmDivision.R_1_2,
		RhythmDivision.R_1T, RhythmDivision.R_1_2D, RhythmDivision.R_1, RhythmDivision.R_1D
	};
	
	public DelayEditor(T module) {
		super(module);
	}

	@Override
	public final void buildParams()
	{
		addParam("lc", this.module.params[5].param(new LowcutParam("Lowcut")));
		addParam("hi", this.module.params[6].param(new HighcutParam("Highcut")));

		addParam("fbF", this.module.params[7].param(new FbFreqParam()));
		addParam("fbS", this.module.params[8].param(new FbSlopeParam()));

		addParam("sc", this.module.params[2].switchParam("Scatter"));
		ObservableValue linkTap = this.module.params[9].switchParam("Link tap");
		addParam("lt", linkTap);

		ObservableValue global = this.module.params[10].switchParam("Global");
		addParam(ParamKeys.global, global);

		ObservableValue timeLeft = this.module.params[0].param(new DelayTimeParam("L"));
		LinkedValue linkedLeft = new LinkedValue(timeLeft);
		linkedLeft.linkGlobal(global, this.module.globalParam);
		addParam("tl", linkedLeft);

		ObservableValue timeRight = this.module.params[1].param(new DelayTimeParam("R"));
		LinkedValue linkedRight = new LinkedValue(timeRight);
		// The right time mirrors the left time only while the Link tap switch is on, and it also
		// takes the global link, as the left time does.
		linkedRight.linkWhile(linkTap, linkedLeft);
		linkedRight.linkGlobal(global, this.module.globalParam);
		addParam("tr", linkedRight);

		addParam("bpm", this.module.params[13].switchParam("BPM"));

		// Built once and passed to both rhythm choices, so L and R list identical options.
		ChoiceItem[] rhythmOptions = buildRhythmOptions();

		addParam("rL", this.module.params[11].choiceParam(new ChoiceParam("Rhythm L", rhythmOptions, 0)));
		addParam("rR", this.module.params[12].choiceParam(new ChoiceParam("Rhythm R", rhythmOptions, 0)));

		addParam("fbk", this.module.params[3].knobParam("Feedback"));
		addParam("w", this.module.params[4].knobParam("Width"));
	}

	static ChoiceItem[] buildRhythmOptions()
	{
		ChoiceItem[] options = new ChoiceItem[rhythmDivisions.length];

		for (int i = 0; i < options.length; i++)
		{
			options[i] = new RhythmChoice(rhythmDivisions[i], i);
		}
		return options;
	}
	
	// Maps the normalized value onto 5..2700 ms
	public static final class DelayTimeParam extends ContinuousParam
	{
		private final String label;

		public DelayTimeParam(String label) {
			super(0.0003710575f);
			this.label = label;
		}
		
		@Override
		public final int getKind() {
			return 3;
		}
		
		@Override
		public final String getTitle() {
			return "Time " + this.label;
		}

		@Override
		public final String formatWithUnit(float normalized) {
			return this.formatValue(normalized) + " ms";
		}

		/**
		 * Linear map over a 2695 ms span: 0 gives 5 ms, 1 gives 2700 ms and 0.5 gives 1352.5 ms.
		 * Inputs outside 0..1 are not clamped.
		 */
		@Override
		public final float toValue(float normalized) {
			return normalized * 2695f + 5f;
		}
		
		@Override
		public final float toNormalized(float value) {
			// Inverse of toValue; for example, 1000 ms gives 995 / 2695, about 0.369. normalize
			// repeats the same formula.
			return (value - 5f) / 2695f;
		}
		
		@Override
		public final float normalize(float value) {
			return (value - 5f) / 2695f;
		}
		
		@Override
		public final float denormalize(float normalized) {
			return normalized * 2695f + 5f;
		}
		
		@Override
		public final String formatValue(float normalized) {
			// Denormalizes inline rather than calling toValue, and prints zero decimals;
			// formatWithUnit appends " ms".
			return NumberText.format(normalized * 2695f + 5f, 0, false);
		}
	}

	public static final class LowcutParam extends FrequencyParam
	{
		private final String label;

		public LowcutParam(String label) {
			// Bounded to 20..8000, while HighcutParam uses 400..20000, so the two cut ranges
			// overlap between 400 and 8000.
			super(20f, 8000f);
			this.label = label;
		}

		@Override
		public final String getTitle() {
			return this.label;
		}
	}

	public static final class HighcutParam extends FrequencyParam
	{
		private final String label;

		public HighcutParam(String label) {
			super(400f, 20000f);
			this.label = label;
		}

		@Override
		public final String getTitle() {
			return this.label;
		}
	}

	public static final class FbFreqParam extends FrequencyParam
	{
		public FbFreqParam() {
			super(1000f, 20000f);
		}

		@Override
		public final String getTitle() {
			return "FB Freq";
		}
	}

	public static final class FbSlopeParam extends LinearParam
	{
		public FbSlopeParam() {
			super(1f, 10f, 0.1f, "", 0, "FB Slope", 0.5f);
		}
	}
}
