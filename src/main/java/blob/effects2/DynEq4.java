/*
 * Builds a four-band dynamic EQ on top of a slot's device parameters. buildParams makes four Band
 * nodes, each binding seven per-band parameters at fixed offsets from its index, groups them under
 * a bands node, and adds the section's bypass, cascade and trim parameters. Every band forwards
 * filter queries and state changes to one shared BandProcessor hosted by this module, while each
 * band picks its own Q and filter type from its curve and gain values. applyState pushes the trim
 * value and then each band's state.
 */
package blob.effects2;

import blob.app.Numbers;
import blob.dsp.SignalBlock;
import blob.eq.BandModel;
import blob.eq.BandProcessor;
import blob.eq.EqBand;
import blob.eq.EqBandControls;
import blob.eq.EqBandFilter;
import blob.eq.EqDsp;
import blob.eq.EqPoint;
import blob.keys.ParamKeys;
import blob.mathutil.MathFunctions;
import blob.meter.Meter;
import blob.effects.EffectCategory;
import blob.observable.ObservableValue;
import blob.options.OptionItem;
import blob.paramspec.ChoiceSpec;
import blob.paramspec.FrequencySpec;
import blob.paramspec.TableSpec;
import blob.scale.NumericRange;
import blob.scale.ScaleType;
import blob.slots.SlotBase;
import blob.steps.SteppedRange;
import blob.sync.ValueUtil;
import blob.tree.GroupNode;
import blob.tree.Node;

public class DynEq4 extends blob.effects2.EffectModule<SlotBase<?>> implements BandProcessor.Host
{
	public BandBase[] bands;
	/**
	 * Shared by every band; the bands delegate upper and lower values and state changes to it.
	 */
	protected final BandProcessor processor;
	private final MultiBandCompEditor.BandLayout bandLayout;
	public ObservableValue<Float> trimParam;

	public DynEq4(SlotBase<?> slot, MultiBandCompEditor.BandLayout layout)
	{
		super(slot);
		this.processor = new BandProcessor(this, null);
		this.bandLayout = layout;
	}

	@Override
	public void buildParams()
	{
		// There are four bands, so lastIndex is 3 and only bands 0 and 3 count as edge bands.
		this.bands = new Band[4];
		// One curve spec instance is shared by all four Q parameters.
		BandCurve curve = new BandCurve();
		Node bandWrapper;
		(bandWrapper = new GroupNode()).getInfo().name = "bands";
		for(int i = 0; i < this.bands.length; ++i)
		{
			Band band;
			(band = new Band(this.processor, this.slot, i, this.bands.length - 1, this.bands.length, this.bandLayout)).configure(this.slot, curve);
			bandWrapper.addChild(band, false);
			this.bands[i] = band;
		}
		this.addChild(bandWrapper, false);
		ObservableValue<Boolean> bypassParam = this.slot.params[32].boolParam("Bypass");
		this.addParam(ParamKeys.BYPASS, bypassParam);
		// Section-wide switches live after the per-band block: bypass at 32, trim at 33 and
		// cascade at 34.
		this.addParam("cascade", this.slot.params[34].boolParam("Cascade"));
		this.trimParam = this.slot.params[33].fromSpec(new TrimRange());
		this.addParam("trim", this.trimParam);
	}

	@Override
	public final void applyState(int index, Object ctrl)
	{
		// Trim goes first, then each band in index order.
		ValueUtil.apply(this.trimParam, ctrl);
		for(BandBase band : this.bands)
		{
			band.sendState(ctrl);
		}
	}

	@Override
	public final String getName()
	{
		return "DynEQ 4";
	}

	@Override
	public final EffectCategory getCategory()
	{
		return EffectCategory.DYNAMIC_EQ;
	}

	@Override
	public final EqBand[] getBands()
	{
		return this.bands;
	}

	@Override
	public final ObservableValue<Boolean> getBypassParam()
	{
		return null;
	}

	/**
	 * Band meters come from slot meter id + 7, so bands 0 to 3 read meters 7 to 10. There is no
	 * side-chain offset and no meter scale.
	 */
	public static final class EqLayout implements MultiBandCompEditor.BandLayout
	{
		@Override
		public final int sideChainIndex(int id, int count)
		{
			return 0;
		}

		@Override
		public final int mainChainIndex(int id, int count)
		{
			return id + 7;
		}

		@Override
		public final ScaleType secondaryMeterScale()
		{
			return null;
		}

		@Override
		public final ScaleType meterScale()
		{
			return null;
		}
	}

	/**
	 * A table of 33 values, each MathFunctions.evaluate(5.0, x) for x falling from 2.25 to about
	 * 0.111, labelled Q.
	 */
	public static final class BandCurve extends TableSpec
	{
		public BandCurve()
		{
			super(new float[]
			{
				(float) (MathFunctions.evaluate(5.0, 2.25)), (float) (MathFunctions.evaluate(5.0, 2.1f)),
				(float) (MathFunctions.evaluate(5.0, 1.9f)), (float) (MathFunctions.evaluate(5.0, 1.7f)), (float) (MathFunctions.evaluate(5.0, 1.5)),
				(float) (MathFunctions.evaluate(5.0, 1.4f)), (float) (MathFunctions.evaluate(5.0, 1.27f)), (float) (MathFunctions.evaluate(5.0, 1.2f)),
				(float) (MathFunctions.evaluate(5.0, 1.12f)), (float) (MathFunctions.evaluate(5.0, 1.1f)), (float) (MathFunctions.evaluate(5.0, 1.05f)),
				(float) (MathFunctions.evaluate(5.0, 1.0)), (float) (MathFunctions.evaluate(5.0, 0.97f)), (float) (MathFunctions.evaluate(5.0, 0.94f)),
				(float) (MathFunctions.evaluate(5.0, 0.9f)), (float) (MathFunctions.evaluate(5.0, 0.88f)), (float) (MathFunctions.evaluate(5.0, 0.86f)),
				(float) (MathFunctions.evaluate(5.0, (float) 0.8f)), (float) (MathFunctions.evaluate(5.0, 0.78f)), (float) (MathFunctions.evaluate(5.0, 0.75)),
				(float) (MathFunctions.evaluate(5.0, (float) 0.7f)), (float) (MathFunctions.evaluate(5.0, 0.66666669f)),
				(float) (MathFunctions.evaluate(5.0, 0.62f)), (float) (MathFunctions.evaluate(5.0, 0.55f)), (float) (MathFunctions.evaluate(5.0, 0.45f)),
				(float) (MathFunctions.evaluate(5.0, 0.38f)), (float) (MathFunctions.evaluate(5.0, 0.33333334f)),
				(float) (MathFunctions.evaluate(5.0, 0.28f)), (float) (MathFunctions.evaluate(5.0, 0.25)), (float) (MathFunctions.evaluate(5.0, 0.2f)),
				(float) (MathFunctions.evaluate(5.0, (float) 0.16666667f)), (float) (MathFunctions.evaluate(5.0, 0.15f)),
				(float) (MathFunctions.evaluate(5.0, 0.11111111f))
			});
			this.label = "Q";
		}

		@Override
		public final float fromNormalized(float gain)
		{
			// The table value is truncated to an int, passed through Numbers.adjustFloat and
			// lowered by one. toNormalized adds the one back after Numbers.adjustInt, so the two
			// directions offset by one in opposite ways.
			return Numbers.adjustFloat((float) ((int) super.fromNormalized(gain))) - 1;
		}

		@Override
		public final float toNormalized(float logGain)
		{
			return super.toNormalized(Numbers.adjustInt((int) logGain) + 1.0f);
		}
	}

	public abstract static class BandBase extends Node implements EqBandControls, EqBandFilter
	{
		/**
		 * Index of the last band, which together with index 0 marks the edge bands.
		 */
		private final int lastIndex;
		private final BandModel processor;
		protected final Meter meter;
		public final int index;
		public ObservableValue<Float> freqParam;
		public ObservableValue<Float> gainParam;
		public ObservableValue<Float> curveParam;
		public ObservableValue<Float> thresholdParam;
		public ObservableValue<Boolean> fastParam;
		public ObservableValue<Integer> modeParam;
		protected ObservableValue<Boolean> bypassParam;

		public BandBase(BandProcessor processor, SlotBase<?> slot, int index, int lastIndex, int bandCount,
				MultiBandCompEditor.BandLayout layout)
		{
			this.processor = processor;
			this.index = index;
			this.lastIndex = lastIndex;
			// The layout chooses the meter from this band's index and the band count, and the
			// meter takes the layout's scale.
			this.meter = slot.meter(layout.mainChainIndex(index, bandCount));
			this.meter.scale = layout.meterScale();
		}

		@Override
		public final int getIndex()
		{
			return this.index;
		}

		@Override
		public final EqBandFilter getFilter()
		{
			return this;
		}

		@Override
		public final float getUpperValue(EqPoint in, EqBand range, int level)
		{
			return this.processor.getUpperValue(in, range, level);
		}

		@Override
		public final float getLowerValue(EqPoint in, EqBand range, int level)
		{
			return this.processor.getLowerValue(in, range, level);
		}

		@Override
		public final boolean process(SignalBlock plex, float[] vec, EqBand filter, int frameCount, boolean initialPass)
		{
			// The return value is the band's On switch, not a result of the processing.
			EqDsp.processBand(this, plex, vec, frameCount, this);
			return this.bypassParam.getValue().booleanValue();
		}

		@Override
		public final float getAdjustment(int frameCount)
		{
			return 0.0f;
		}

		@Override
		public final int getFilterType(EqBand filter, int frameCount)
		{
			// The outer bands switch to their edge filter types when their curve sits at zero
			if(this.isEdgeIdle())
			{
				// The first band returns 4 and the last band returns 5. Inner bands, and edge
				// bands with a non-zero curve, return 0.
				if(this.index == 0)
				{
					return 4;
				}
				if(this.index == this.lastIndex)
				{
					return 5;
				}
			}
			return 0;
		}

		private boolean isEdgeIdle()
		{
			// True only for band 0 or the last band when its curve normalizes to exactly 0.
			if(this.index != 0 && this.index != this.lastIndex || this.curveParam.getRange().toNormalized(
					this.curveParam.getValue().floatValue()) != 0.0f)
			{
				return false;
			}
			return true;
		}

		@Override
		public final float getQ(int frameCount, EqBand filterContext, int channelCount, float gain)
		{
			// Edge-idle bands use a Q of 0.5 when the gain is at or above the middle of its range
			// and 0.6 below it. Other bands use 1.0 and 2.8 in the same two cases.
			if(this.isEdgeIdle())
			{
				if(this.gainParam.getRange().toNormalized(this.gainParam.getValue().floatValue()) >= 0.5f)
				{
					return 0.5f;
				}
				return 0.6f;
			}
			if(this.gainParam.getRange().toNormalized(this.gainParam.getValue().floatValue()) >= 0.5f)
			{
				return 1.0f;
			}
			return 2.8f;
		}

		@Override
		public final Meter getMeterData()
		{
			return this.meter;
		}

		@Override
		public final ObservableValue<Boolean> getBypassParam()
		{
			return this.bypassParam;
		}

		@Override
		public final ObservableValue<Float> getFrequencyParam()
		{
			return this.freqParam;
		}

		@Override
		public final ObservableValue<Float> getGainParam()
		{
			return this.gainParam;
		}

		@Override
		public final ObservableValue<Float> getCurveParam()
		{
			return this.curveParam;
		}

		@Override
		public final String getTitle()
		{
			// Titles count from one, so band index 2 shows as Band 3.
			return "Band " + (this.index + 1);
		}

		@Override
		public final String getShortLabel()
		{
			return "B " + (this.index + 1);
		}

		@Override
		public final ObservableValue<Integer> getTypeParam()
		{
			return null;
		}

		@Override
		public final void handleState(EqBand context, int ioMode, Object data)
		{
			this.sendState(data);
		}

		@Override
		public final void sendState(Object data)
		{
			// Passes the band itself and its index along with the data.
			this.processor.bandStateChanged(this, this.index, data);
		}
	}

	public static final class Band extends BandBase
	{
		public Band(BandProcessor processor, SlotBase<?> slot, int index, int lastIndex, int bandCount,
				MultiBandCompEditor.BandLayout layout)
		{
			super(processor, slot, index, lastIndex, bandCount, layout);
		}

		public final void configure(SlotBase<?> slot, BandCurve curve)
		{
			// Per-band parameters sit at fixed offsets; for band 2 these are curve 2, frequency 6,
			// gain 10, threshold 14, mode 18, fast 22 and On 26. Frequency spans 40 to 18000.
			this.freqParam = slot.params[4 + this.index].fromSpec(new FrequencySpec(40.0f, 18000.0f));
			this.addParam(ParamKeys.FREQUENCY, this.freqParam);
			this.curveParam = slot.params[this.index].fromSpec(curve);
			this.addParam(ParamKeys.CURVE, this.curveParam);
			// Threshold spans -50 to 18 dB in steps of 0.5.
			this.thresholdParam = slot.params[12 + this.index].rangeParam("Thr", -50.0f,
					18.0f, 0.5f, false, " dB", 1, 1.0f);
			this.addParam(ParamKeys.Dynamics.THRESHOLD, this.thresholdParam);
			this.gainParam = slot.params[8 + this.index].fromSpec(new GainRange());
			this.addParam(ParamKeys.GAIN, this.gainParam);
			this.fastParam = slot.params[20 + this.index].boolParam("Fast9");
			this.addParam("fast", this.fastParam);
			this.modeParam = slot.params[16 + this.index].choiceParam(new ChoiceSpec("Mode", new OptionItem[]
			{
				new OptionItem("Above", 0, 0), new OptionItem("Below", 1, 1)
			} , 0));
			this.addParam("below", this.modeParam);
			// bypassParam holds the On switch, registered under the enabled key, and process
			// returns its value.
			this.bypassParam = slot.params[24 + this.index].boolParam("On");
			this.addParam(ParamKeys.ENABLED, this.bypassParam);
		}
	}

	/**
	 * Gain spans -12 to 12 dB in half-dB steps, and the raw value counts half-dB steps from the
	 * minimum.
	 */
	public static final class GainRange extends NumericRange
	{
		public GainRange()
		{
			super(-12.0f, 12.0f, 0.5f, " dB", 1);
			this.defaultValue = 0.5f;
		}

		@Override
		public final String getLabel()
		{
			return "Gain";
		}

		@Override
		public final float fromNormalized(float value)
		{
			// Example: 0 dB gives (0 - -12) * 2 = 24 before truncation and Numbers.adjustFloat.
			// toNormalized takes 24 back to 24 / 2 - 12 = 0 after Numbers.adjustInt.
			return Numbers.adjustFloat((float) ((int) ((this.denormalize(value) - this.min) * 2.0f)));
		}

		@Override
		public final float toNormalized(float value)
		{
			return this.normalize(Numbers.adjustInt((int) value) / 2.0f + this.min);
		}
	}

	/**
	 * Trim spans -12 to 12 dB in steps of 0.5, and getDefault returns 0.5.
	 */
	public static final class TrimRange extends SteppedRange
	{
		public TrimRange()
		{
			super(-12.0f, 12.0f, 0.5f, " dB");
		}

		@Override
		public final float getDefault()
		{
			return 0.5f;
		}

		@Override
		public final String getLabel()
		{
			return "Trim";
		}
	}
}
