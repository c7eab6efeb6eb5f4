/*
 * Builds a multiband compressor editor for three or four bands on one slot. buildParams creates
 * the crossover frequencies first, then one CompressorBand per band grouped under "bands", then
 * the shared mix, slope, time mode, soft knee and link bypass controls. The public fields stay
 * null until buildParams runs. Each band reads its controls at fixed offsets from its index. A
 * BandLayout decides which slot meters feed the band's main and side chain displays, and
 * DefaultBandLayout supplies one such mapping.
 */
package blob.effects2;

import blob.app.Numbers;
import blob.effects.EffectCategory;
import blob.choice.ChoiceItem;
import blob.slots.SlotBase;
import blob.dynamics.CompressorBandModel;
import blob.groups.ParamGroup;
import blob.groups.SimpleGroup;
import blob.keys.ParamKeys;
import blob.levels.DecibelParam;
import blob.meter.Meter;
import blob.observable.ObservableValue;
import blob.params.ChoiceParam;
import blob.params.FrequencyParam;
import blob.params.LinearParam;
import blob.ranges.TimeParam;
import blob.scale.DbConverter;
import blob.scale.ScaleType;
import blob.scales.TableParam;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiBandCompEditor extends EffectModule<SlotBase<?>>
{
	public CompressorBandModel[] bands;
	public ObservableValue<Float> mixLevel;
	public ObservableValue<Integer> slope;
	public ObservableValue<Integer> timeMode;
	public ObservableValue<Boolean> softKnee;
	public ObservableValue<Boolean> linkBypass;
	
	protected final int bandCount;
	protected final BandLayout bandLayout;
	
	public MultiBandCompEditor(SlotBase<?> module, int bandCount, BandLayout bandLayout) {
		super(module);
		this.bandCount = bandCount;
		this.bandLayout = bandLayout;
	}
	
	@Override
	public void buildParams() {
		List<ObservableValue<Float>> crossovers;
		(crossovers = new ArrayList<>(this.bandCount - 1)).add(this.module.params[20].param(new FrequencyParam(20f, 7450f)));
		crossovers.add(this.module.params[21].param(new FrequencyParam(48.3f, 18000f)));
		
		if (this.bandCount == 4)
		{
			crossovers.add(this.module.params[22].param(new FrequencyParam(117f, 18000f)));
		}
		// The array is sized from bandCount rather than from the crossover list, so the last band
		// finds no crossover entry; with four bands, band 3 gets null.
		this.bands = new CompressorBand[this.bandCount];
		ParamGroup bandGroup;
		(bandGroup = new SimpleGroup()).getInfo().name = "bands";
		
		for (int i = 0; i < this.bands.length; i++)
		{
			ObservableValue crossover = null;
			if (i < crossovers.size()) crossover = crossovers.get(i);
			
			CompressorBand band = new CompressorBand(this.module, i, crossover, this.bandCount, this.bandLayout);
			bandGroup.addChild(band, false);
			this.bands[i] = band;
		}
		this.addChild(bandGroup, false);
		
		// Slot parameters 23 to 27 hold the controls shared by all bands, placed after the
		// crossovers at 20 to 22.
		this.mixLevel = this.module.params[24].param(new SharedParams.TrimRange());
		this.addParam(ParamKeys.Mix.level, this.mixLevel);
		
		this.slope = this.module.params[23].choiceParam(new ChoiceParam("Slope",
			new ChoiceItem[] { new ChoiceItem("6dB", 61, 0), new ChoiceItem("18dB", 62, 1), new ChoiceItem("24dB", 63, 2) }, 0));
		this.addParam("slope", this.slope);
		
		this.timeMode = this.module.params[25].choiceParam(new ChoiceParam("Time", new ChoiceItem[]
		{
			new ChoiceItem("Peak", 0, 0), new ChoiceItem("RMS", 1, 1),
			new ChoiceItem("Auto Punch", 2, 2), new ChoiceItem("Auto Opto", 3, 3),
			new ChoiceItem("Slow AutoF", 4, 4), new ChoiceItem("Fast AutoF", 5, 5)
		}, 0));
		this.addParam("timeMode", this.timeMode);
		
		this.softKnee = this.module.params[26].boolParam(null, 0, 1);
		this.addParam("softKnee", this.softKnee);
		
		this.linkBypass = this.module.params[27].boolParam(null, 0, 1);
		this.addParam(ParamKeys.linkBypass, this.linkBypass);
	}
	
	public final boolean isTimeScaled() {
		// Requires buildParams to have run, because timeMode is null before then. Returns true
		// only when the descriptor value at the current selection exceeds 1.
		return this.timeMode.getDescriptor().getValueAt(this.timeMode.get()) > 1f;
	}
	
	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.MULTI_BAND_COMP;
	}
	
	public static final class CompressorBand extends ParamGroup implements CompressorBandModel
	{
		public int bandIndex;
		
		public ObservableValue<Boolean> enabled;
		public ObservableValue<Float> crossover;
		public ObservableValue<Float> gain;
		public ObservableValue<Float> ratio;
		public ObservableValue<Float> threshold;
		public ObservableValue<Float> attack;
		public ObservableValue<Float> release;
		
		protected Meter sideChain;
		protected Meter mainChain;
		
		/**
		 * Slot parameters are laid out in blocks per band index: threshold at i, On at i+4, gain
		 * at i+8, ratio at i+12, attack at i+28 and release at i+32. Band 2 therefore uses 2, 6,
		 * 10, 14, 30 and 34.
		 */
		protected CompressorBand(SlotBase<?> module, int bandIndex, ObservableValue<Float> crossover, int bandCount, BandLayout bandLayout)
		{
			this.bandIndex = bandIndex;
			
			// Each meter's converter is replaced by the layout's converter, which may be null, as
			// in the BandLayout defaults.
			this.mainChain = module.meter(bandLayout.mainChainIndex(bandIndex, bandCount));
			this.mainChain.converter = bandLayout.mainChainConverter();
			
			this.sideChain = module.meter(bandLayout.sideChainIndex(bandIndex, bandCount));
			this.sideChain.converter = bandLayout.sideChainConverter();
			
			this.crossover = crossover;
			// The crossover may be null for the last band, and it is registered as passed.
			this.addParam("xo", crossover);
			
			this.gain = module.params[bandIndex + 8].param(new GainParam());
			this.addParam(ParamKeys.gain, this.gain);
			
			this.ratio = module.params[bandIndex + 12].param(new RatioTable());
			this.addParam(ParamKeys.Compressor.ratio, this.ratio);
			
			this.threshold = module.params[bandIndex].param(new ThresholdParam());
			this.addParam(ParamKeys.Compressor.threshold, this.threshold);
			
			// Attack spans 0.3 to 300 and release spans 50 to 2000.
			this.attack = module.params[bandIndex + 28].param(new TimeParam(0.3f, 300f, "Attack"));
			this.addParam(ParamKeys.Compressor.attack, this.attack);
			
			this.release = module.params[bandIndex + 32].param(new TimeParam(50f, 2000f, "Release"));
			this.addParam(ParamKeys.Compressor.release, this.release);
			
			this.enabled = module.params[bandIndex + 4].switchParam("On");
			this.addParam(ParamKeys.enabled, this.enabled);
		}
		
		@Override
		public final Meter getSideChain() {
			return this.sideChain;
		}
		
		@Override
		public final Meter getMainChain() {
			return this.mainChain;
		}
		
		@Override
		public final ObservableValue<Float> getInputLevel() {
			return this.crossover;
		}
		
		@Override
		public final ObservableValue<Boolean> getEnabled() {
			return this.enabled;
		}
		
		@Override
		public final ObservableValue<Float> getGain() {
			return this.gain;
		}
		
		@Override
		public final ObservableValue<Float> getKnee() {
			return null;
		}
		
		@Override
		public final ObservableValue<Float> getThreshold() {
			return this.threshold;
		}
		
		@Override
		public final ObservableValue<Float> getRatio() {
			return this.ratio;
		}
		
		@Override
		public final ObservableValue<Float> getAttack() {
			return this.attack;
		}
		
		@Override
		public final ObservableValue<Float> getRelease() {
			return this.release;
		}
		
		@Override
		public final String getLabel() {
			// Labels count from 1, so bandIndex 0 shows as "Band 1" and "B1".
			return "Band " + (bandIndex + 1);
		}
		
		@Override
		public final String getShortLabel() {
			return "B" + (this.bandIndex + 1);
		}
		
		@Override
		public final void setValue(Object newValue) {
		}
	}

	/**
	 * Maps a band to slot meter indices. The converter and scale methods default to null, so an
	 * implementation need only supply the two index methods.
	 */
	public interface BandLayout
	{
		int sideChainIndex(int bandIndex, int bandCount);
		int mainChainIndex(int bandIndex, int bandCount);
		default DbConverter sideChainConverter() { return null; }
		default DbConverter mainChainConverter() { return null; }
		default ScaleType secondaryMeterScale() { return null; }
		default ScaleType meterScale() { return null; }
	}
	
	public static class GainParam extends DecibelParam
	{
		public GainParam() {
			// On a linear map, 0.25 of the -6 to 18 span (24 dB) lands on 0 dB.
			super(-6f, 18f, 0.1f, " dB");

			this.defaultNormalized = 0.25f;
			this.title = "Gain";
		}
	}

	public static class ThresholdParam extends LinearParam
	{
		public ThresholdParam() {
			super(-46f, 18f, 0.5f, " dB", 1, "Thr", 1f);
		}
	}

	public static final class RatioTable extends TableParam
	{
		public RatioTable() {
			// 53 ratios from 1 to 20, with steps of 0.02 to 0.05 at the low end widening to 4 near
			// the top.
			super(new float[] {
				 1f,    1.02f, 1.05f, 1.07f, 1.1f,  1.12f, 1.15f, 1.17f, 1.2f,  1.25f,
				 1.3f,  1.35f, 1.4f,  1.45f, 1.5f,  1.55f, 1.6f,  1.65f, 1.7f,  1.75f,
				 1.8f,  1.9f,  2.0f,  2.1f,  2.2f,  2.3f,  2.4f,  2.5f,  2.6f,  2.8f,
				 3.0f,  3.2f,  3.4f,  3.6f,  3.8f,  4.0f,  4.2f,  4.4f,  4.6f,  4.8f,
				 5.0f,  5.2f,  5.5f,  6.0f,  6.5f,  7.0f,  7.5f,  8.0f,  9.0f, 10.0f,
				12.0f, 16.0f, 20.0f,
			});
			this.label = "Ratio";
		}
		
		@Override
		public final float toValue(float normalized) {
			return Numbers.round((float) (int) super.toValue(normalized));
		}
		
		@Override
		public final float toNormalized(float value) {
			return super.toNormalized(Numbers.toFloat((int) value));
		}
	}
	
	public static final class DbScale implements DbConverter
	{
		@Override
		public final float toDb(float value)
		{
			// Anything below -100 is treated as silence
			if (value < -100) return 0;
			return value - 18;
		}
	}
	
	public static final class DefaultBandLayout implements BandLayout
	{
		@Override public final int sideChainIndex(int bandIndex, int bandCount) { return this.mainChainIndex(bandIndex, bandCount) + 4; }
		/**
		 * Main chain indices start at 3: four bands use 3 to 6, and with three bands the last band
		 * maps to 6, leaving 5 unused. Side chain indices are 4 higher, 7 to 10.
		 */
		@Override public final int mainChainIndex(int bandIndex, int bandCount) {
			// With three bands the last band uses the slot of the fourth band
			if (bandCount == 3 && bandIndex == 2) bandIndex = 3;
			return bandIndex + 3;
		}
		@Override public final DbConverter sideChainConverter() { return new DbScale(); }
		@Override public final DbConverter mainChainConverter() { return null; }
	}
}
