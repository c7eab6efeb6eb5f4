/*
 * Builds an effect module from up to three sections plus trim and enable, each parameter taken
 * from the slot's params array at a fixed index. The layout is: trim 0, band thresholds 1–4, on
 * 5–8, gain 9–12, ratio 13–16, frequencies 17–19, slope 20, time 21, link 22, attack 23–26,
 * release 27–30, EQ band blocks 31–58, enable 59. buildParams must run before update, because
 * update uses the section and trim fields that buildParams sets. update passes one value to every
 * dynamics band, to the EQ section together with the mode, and to the trim.
 */
package blob.channel2;

import blob.app.DbCodec;
import blob.bands.BandFilter;
import blob.bands.DynamicsBand;
import blob.choice.Choice;
import blob.eq.BandProcessor;
import blob.dynamics.DbOffsetScale;
import blob.dynamics.ThresholdCodec;
import blob.effects.EffectCategory;
import blob.effects2.DynEq4;
import blob.effects2.EffectModule;
import blob.effects2.MultiBandCompEditor;
import blob.filters.FilterSection;
import blob.keys.ParamKeys;
import blob.meter.Meter;
import blob.observable.ObservableValue;
import blob.slots.SlotBase;
import blob.ranges.ChoiceSelector;
import blob.params.FrequencyParam;
import blob.ranges.ScaledParam;
import blob.ranges.TimeParam;
import blob.scale.DbConverter;
import blob.sections.GroupSection;
import blob.sections.Section;
import blob.sync.ValueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dyn8 dynamics module with four dynamics bands and four dynamic EQ bands.
 */
public final class Dyn8Processor extends EffectModule<SlotBase<?>> {
    // Section references
    public FilterSection filterSection;
    /**
     * Null until buildParams assigns it.
     */
    public DynamicsSection dynamicsSection;
    public EqSection eqSection;

    // Parameters
    public ObservableValue<Boolean> enabledParam;
    public ObservableValue<Float> trimParam;

    public Dyn8Processor(InsertEffect context) {
        super(context);
    }

    /**
     * Add subsections to this effect.
     */
    @Override
    public final void buildParams() {
        // Filter section (only in InsertEffect)
        if (context instanceof InsertEffect) {
            // This is the InsertEffect's own processor object, so the "filter" id is written onto
            // that shared object.
            filterSection = ((InsertEffect) context).processor;
            filterSection.getInfo().id = "filter";
            addChild(filterSection, false);
        }

        // Dynamics section
        dynamicsSection = new DynamicsSection(context);
        // The "bd4" and "eq4" ids label the two sections added as children here.
        dynamicsSection.getInfo().id = "bd4";
        addChild(dynamicsSection, false);

        // Dynamic EQ section
        eqSection = new EqSection(context);
        eqSection.getInfo().id = "eq4";
        // EqSection creates its bands only in buildParams, not in its constructor, so this call is
        // needed before the section is used.
        eqSection.buildParams();
        addChild(eqSection, false);

        // Trim control
        trimParam = context.params[0].floatParam(new TrimParam());
        addParam(ParamKeys.Input.TRIM, trimParam);

        // Index 59 comes right after the last EQ "On" toggle (55–58).
        enabledParam = context.params[59].boolParam(null, 0, 1);
        addParam(ParamKeys.ENABLED, enabledParam);
    }

    /**
     * Pushes a value to both sections and the trim parameter.
     */
    @Override
    public final void update(int mode, Object param) {
        // A NullPointerException here means buildParams has not run yet.
        dynamicsSection.applyValue(param);
        eqSection.applyState(mode, param);
        ValueUtil.apply(trimParam, param);
    }

    /**
     * Get the effect identifier.
     *
     * @return "Dyn8"
     */
    @Override
    public final String getName() {
        return "Dyn8";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.DYNAMICS;
    }

    /**
     * Dynamics section with four bands.
     */
    public static final class DynamicsSection extends Section {
        public ObservableValue<Integer> slopeParam;
        public ObservableValue<Integer> timeParam;
        public ObservableValue<Boolean> linkParam;

        public BandSettings[] bands;

        public DynamicsSection(SlotBase<?> context) {
            // Frequency parameters for the first three bands
            List freqParams = new ArrayList(3);
            // Only three frequency parameters exist, for bands 1 to 3, with lower limits of 20,
            // 48.3 and 117.
            freqParams.add(context.params[17].floatParam(new FrequencyParam(20.0F, 7450.0F)));
            freqParams.add(context.params[18].floatParam(new FrequencyParam(48.3F, 18000.0F)));
            freqParams.add(context.params[19].floatParam(new FrequencyParam(117.0F, 18000.0F)));

            slopeParam = context.params[20].choiceParam(new ChoiceSelector("Slope",
                    new Choice[]{new Choice("6dB", 61, 0), new Choice("18dB", 62, 1), new Choice("24dB", 63, 2)}, 0));
            bind("slope", slopeParam);

            timeParam = context.params[21].choiceParam(new ChoiceSelector("Time", new Choice[]{
                    new Choice("Peak", 0, 0), new Choice("RMS", 1, 1), new Choice("Auto Punch", 2, 2),
                    new Choice("Auto Opto", 3, 3), new Choice("Slow AutoF", 4, 4), new Choice("Fast AutoF", 5, 5)}, 0));
            bind("tM", timeParam);

            linkParam = context.params[22].boolParam(null, 0, 1);
            bind(ParamKeys.Dynamics.LINK, linkParam);

            // Create the bands; band i uses meters i + 4 and i
            bands = new BandSettings[4];
            Section bandSection;
            (bandSection = new GroupSection()).getInfo().id = "bands";
            for (int i = 0; i < bands.length; i++) {
                ObservableValue sidechainParam = null;

                // BandSettings takes the input meter index first and the output index second, so
                // outputs are meters 0–3 and inputs are meters 4–7.
                int outputIndex = i;
                int inputIndex = i + 4;

                // Band 4 (i = 3) gets no frequency parameter: it is bound as null and its
                // getSidechainParam returns null.
                if (i < freqParams.size()) {
                    sidechainParam = (ObservableValue) freqParams.get(i);
                }

                BandSettings band = new BandSettings(context, i, bands.length, sidechainParam, inputIndex,
                        outputIndex);

                bandSection.addChild(band, false);
                bands[i] = band;
            }

            addChild(bandSection, false);
        }

        public final void applyValue(Object value) {
            for (BandSettings band : bands) {
                band.setValue(value);
            }
        }

        public final boolean isTimeScaled() {
            // Returns true only when the descriptor's value at the currently selected time choice
            // is greater than 1.0.
            if (timeParam.getDescriptor().getValueAt(timeParam.getValue().intValue()) > 1.0F) {
                return true;
            }
            return false;
        }
    }

    /**
     * Individual dynamics band settings.
     */
    public static final class BandSettings extends Section implements DynamicsBand {
        public final int bandIndex;
        private final int bandCount;
        public final ObservableValue<Boolean> onParam;
        public final ObservableValue<Float> sidechainParam, gainParam, ratioParam, thresholdParam, attackParam, releaseParam;
        private final Meter inputStage;
        private final Meter outputStage;

        public BandSettings(SlotBase<?> context, int bandIndex, int bandCount, ObservableValue<Float> freqParam, int from, int to) {
            this.bandIndex = bandIndex;
            this.bandCount = bandCount;
            // The to index becomes the output stage and the from index becomes the input stage.
            this.outputStage = context.meter(to);
            this.inputStage = context.meter(from);
            // DbOffsetScale turns a reading v into v − 18, so a reading of 18 shows as 0 dB.
            this.inputStage.setOffset(18.0F);
            this.inputStage.converter = new DbOffsetScale();
            this.sidechainParam = freqParam;
            bind(ParamKeys.SIDECHAIN_FREQUENCY, freqParam);
            // Each group takes four consecutive slots, so band index i reads threshold 1+i, on
            // 5+i, gain 9+i, ratio 13+i, attack 23+i and release 27+i. For i = 2 that gives 3, 7,
            // 11, 15, 25 and 29. Attack skips 17–22, which DynamicsSection uses.
            this.thresholdParam = context.params[bandIndex + 1].floatParam(new KneeCurve());
            bind(ParamKeys.Dynamics.THRESHOLD, this.thresholdParam);
            this.onParam = context.params[bandIndex + 5].toggleParam("On");
            bind(ParamKeys.ON, this.onParam);
            this.gainParam = context.params[bandIndex + 9].floatParam(new DbScaleCurve());
            bind(ParamKeys.GAIN, this.gainParam);
            this.ratioParam = context.params[bandIndex + 13].floatParam(new MultiBandCompEditor.RatioTable());
            bind(ParamKeys.Dynamics.RATIO, this.ratioParam);
            this.attackParam = context.params[bandIndex + 23].floatParam(new TimeParam(0.3F, 300.0F, "Attack"));
            bind(ParamKeys.Dynamics.ATTACK, this.attackParam);
            this.releaseParam = context.params[bandIndex + 27].floatParam(new TimeParam(50.0F, 2000.0F, "Release"));
            bind(ParamKeys.Dynamics.RELEASE, this.releaseParam);
        }

        @Override
        public final Meter getInputStage() { return inputStage; }

        @Override
        public final Meter getOutputStage() { return outputStage; }

        @Override
        public final ObservableValue<Float> getSidechainParam() {
            return sidechainParam;
        }

        @Override
        public final ObservableValue<Boolean> getOnParam() {
            return onParam;
        }

        @Override
        public final ObservableValue<Float> getGainParam() {
            return gainParam;
        }

        /**
         * This band has no alternate parameter, so callers must handle null.
         */
        @Override
        public final ObservableValue<Float> getAltParam() {
            return null;
        }

        /**
         * Through the DynamicsBand interface, getLevelParam returns the threshold and getKneeParam
         * returns the ratio.
         */
        @Override
        public final ObservableValue<Float> getLevelParam() {
            return thresholdParam;
        }

        @Override
        public final ObservableValue<Float> getKneeParam() {
            return ratioParam;
        }

        @Override
        public final ObservableValue<Float> getAttackParam() {
            return attackParam;
        }

        @Override
        public final ObservableValue<Float> getReleaseParam() {
            return releaseParam;
        }

        @Override
        public final String getLabel() {
            return "Band " + (bandIndex + 1);
        }

        @Override
        public final String getShortName() {
            return "B" + (bandIndex + 1);
        }

        @Override
        public final void setValue(Object value) {
            // Gain is set first, then BandFilter.apply receives this band's position and the total
            // band count.
            ValueUtil.apply(gainParam, value);
            BandFilter.apply(this, bandIndex, bandCount, value);
        }
    }

    /**
     * Dynamic EQ section with four bands.
     */
    public static final class EqSection extends DynEq4 {
        /**
         * Construction alone leaves bands unset; buildParams fills them.
         */
        EqSection(SlotBase<?> context) {
            super(context, null);
        }

        @Override
        public final void buildParams() {
            bands = new BandSection[4];
            Section bandSection = new GroupSection();
            bandSection.getInfo().id = "bands";
            // One curve object and one offsets object are shared by all four bands.
            DynEq4.BandCurve bandCurve = new DynEq4.BandCurve();
            BandOffsets offsets = new BandOffsets();

            for (int i = 0; i < bands.length; i++) {
                // lastIndex is bands.length - 1, which is 3.
                BandSection band = new BandSection(processor, context, i,
                        bands.length - 1, bands.length, offsets);
                band.setupBand(context, bandCurve);
                bandSection.addChild(band, false);
                bands[i] = band;
            }

            addChild(bandSection, false);
        }
    }

    public static final class BandSection extends DynEq4.BandBase {
        public BandSection(BandProcessor filter, SlotBase context, int bandIndex, int lastIndex, int bandCount, BandOffsets offsets) {
            super(filter, context, bandIndex, lastIndex, bandCount, offsets);
            // Sets the meter offset to 0 once the BandBase constructor has finished.
            this.meter.setOffset(0.0F);
        }

        public final void setupBand(SlotBase context, DynEq4.BandCurve eqCurve) {
            // Seven blocks of four slots: band index 1 reads 32, 36, 40, 44, 48, 52 and 56.
            curveParam = context.params[31 + index].floatParam(eqCurve);
            bind(ParamKeys.FREQUENCY, curveParam);
            freqParam = context.params[35 + index].floatParam(new FrequencyParam(40.0F, 18000.0F));
            bind(ParamKeys.SIDECHAIN_FREQUENCY, freqParam);
            gainParam = context.params[39 + index].floatParam(new GainParam());
            bind(ParamKeys.GAIN, gainParam);
            thresholdParam = context.params[43 + index].floatParam(new ExpanderThresholdParam());
            bind(ParamKeys.Dynamics.THRESHOLD, thresholdParam);
            // Choice 0 is Above and 1 is Below, bound under the key "below".
            modeParam = context.params[47 + index]
                    .choiceParam(new ChoiceSelector("Mode", new Choice[]{
                            new Choice("Above", 0, 0),
                            new Choice("Below", 1, 1)}, 0));
            bind("below", modeParam);
            fastParam = context.params[51 + index].toggleParam("Fast9");
            bind("fast", fastParam);
            bypassParam = context.params[55 + index].toggleParam("On");
            bind(ParamKeys.ON, bypassParam);
        }
    }

    static final class BandOffsets implements MultiBandCompEditor.BandLayout {
        @Override
        public final int mainChainIndex(int bandIndex, int bandCount) {
            // The main-chain index is the band plus 12, giving 12–15 for four bands; bandCount is
            // ignored.
            return bandIndex + 12;
        }

        @Override
        public final int sideChainIndex(int bandIndex, int bandCount) {
            // Every band uses side chain 0, and neither converter is supplied.
            return 0;
        }

        @Override
        public final DbConverter sideChainConverter() {
            return null;
        }

        @Override
        public final DbConverter mainChainConverter() {
            return null;
        }
    }

    static final class ExpanderThresholdParam extends ScaledParam {
        public ExpanderThresholdParam() {
            // Displays -50 to 18 dB in 0.5 steps with a fine step of 1; the raw limits are
            // DbCodec's encodings of -100 and 36 dB.
            super(-50.0F, 18.0F, DbCodec.encode(-100.0F), DbCodec.encode(36.0F), 0.5f, " dB", 1);
            fineStep = 1.0F;
            caption = "Thr";
        }
    }

    static final class TrimParam extends ScaledParam {
        public TrimParam() {
            super(-12.0F, 12.0F, 0.5f, " dB", 1, "Trim", 0.5f);
        }

        @Override
        public final float toDisplay(float value) {
            // toRaw computes fromScale(v)×10 + 32768 and decodeDb computes (raw − 32768)/10, so
            // the two undo each other. If fromScale gives -6, the raw value is 32708, which
            // decodes back to -6.
            return toScale(ThresholdCodec.decodeDb((int) value));
        }

        @Override
        public final float toRaw(float value) {
            return fromScale(value) * 10.0F + 32768.0F;
        }
    }

    static final class KneeCurve extends MultiBandCompEditor.ThresholdParam {
        @Override
        public final float toDisplay(float value) {
            // The stored dB is twice the scaled value, since encoding doubles and decoding halves.
            // A scaled value of -20 is stored as DbCodec.encode(-40).
            return toScale(DbCodec.decode((int) value) / 2.0F);
        }

        @Override
        public final float toRaw(float value) {
            return DbCodec.encode(fromScale(value) * 2.0F);
        }
    }

    static final class GainParam extends ScaledParam {
        public GainParam() {
            // Shows -16 to 16 dB over raw values 0 to 108, in 0.5 steps.
            super(-16.0F, 16.0F, 0, 108, 0.5F, " dB", 1);
            caption = "Gain";
            fineStep = 0.5F;
        }
    }

    static final class DbScaleCurve extends MultiBandCompEditor.GainParam {
        @Override
        public final float toDisplay(float value) {
            // Uses the same 32768 + 10×dB codec as TrimParam, built on
            // MultiBandCompEditor.GainParam.
            return toScale(ThresholdCodec.decodeDb((int) value));
        }

        @Override
        public final float toRaw(float value) {
            return fromScale(value) * 10.0F + 32768.0F;
        }
    }
}
