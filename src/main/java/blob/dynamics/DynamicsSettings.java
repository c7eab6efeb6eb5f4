/*
 * Fills a dynamics effect's parameter and meter tables for one device model. It adds fixed ranges
 * and choice lists, and its EQ and compressor model lists get longer when the device has the
 * "neq", "sbc" or "cs" flags. The factory methods return new detector, threshold and scale objects
 * on every call. A subclass can put a key again after this constructor finishes, as
 * ExtendedDynamicsSettings does with "gqM".
 */
package blob.dynamics;

import blob.bands.BandTypes;
import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.meters.GainDetector;
import blob.meters.LevelDetector;
import blob.meters.MeterReader;
import blob.model.DeviceModel;
import blob.param.ParamType;
import blob.params.FrequencyParam;
import blob.paramtypes.DecibelRange;
import blob.range.Range;
import blob.ranges.TimeParam;
import blob.settings.EffectSettings;
import blob.settings.FactorScale;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings container for the Dynamics effect processor.
 */
public class DynamicsSettings extends EffectSettings {
    public DynamicsSettings(DeviceModel context) {
        super(context);

        // The duck hold time runs from 10 to 5000 and is labelled Hold.
        parameters.put("duckHld", new TimeParam(10.0F, 5000.0F, "Hold"));

        // One MeterReader is shared by all 28 keys, which are registered in the order listed.
        MeterReader meters = new MeterReader(context);
        registerMeter(meters, "oA");
        registerMeter(meters, "oR");
        registerMeter(meters, "lInLvl");
        registerMeter(meters, "lOutLvl");
        registerMeter(meters, "lAt");
        registerMeter(meters, "lRel");
        registerMeter(meters, "lrc");
        registerMeter(meters, "mThr");
        registerMeter(meters, "mOut");
        registerMeter(meters, "mRel");
        registerMeter(meters, "oTG");
        registerMeter(meters, "oTPr");
        registerMeter(meters, "oTe");
        registerMeter(meters, "sA");
        registerMeter(meters, "sRel");
        registerMeter(meters, "sRa");
        registerMeter(meters, "sThr");
        registerMeter(meters, "sGain");
        registerMeter(meters, "csIn");
        registerMeter(meters, "csOut");
        registerMeter(meters, "csAt");
        registerMeter(meters, "csRel");
        registerMeter(meters, "csRat");
        registerMeter(meters, "csDet");
        registerMeter(meters, "csDist");
        registerMeter(meters, "preampMode");
        registerMeter(meters, "preampTubeStage");
        registerMeter(meters, "preampFine");

        // putNeqTypes is public and not final, so an override would run here inside this
        // constructor, before the subclass's own field initializers.
        putNeqTypes();

        parameters.put("scNotchFreq", new FrequencyParam(50.0F, 12000.0F));

        parameters.put("pm", new ChoiceParam("Model",
                new Choice[]{new Choice("None", 0, 0), new Choice("Dual-Valve Stage", 21, 1), new Choice("Tube Stage", 22, 2)}));

        parameters.put("ds1t", new ChoiceParam("Tube",
                new Choice[]{new Choice("Triode", 0, 0), new Choice("Pentode", 1, 1)}));
        parameters.put("ds1h", new DecibelRange("Harmonics", -9.0F, 9.0F, 0.1F, 1));
        parameters.put("ds2t", new ChoiceParam("Tube",
                new Choice[]{new Choice("Off", 0, 0), new Choice("Triode", 1, 1), new Choice("Pentode", 2, 2)}));
        parameters.put("ds2b", new Range(0.0F, 22.0F, 1.0F, "", "Bias", 0.0F));
        parameters.put("dshl", new DecibelRange("HF Lift", 0.0F, 6.0F, 0.1F, 1));

        // Flags default to false, so a device without a flag gets the shorter list.
        boolean neq = context.getDevice().getFlags().getFlag("neq", false);
        List eqModels = new ArrayList();
        eqModels.add(new Choice("Const. Q", 0, 1));
        eqModels.add(new Choice("Prop. Q", 1, 0));
        eqModels.add(new Choice("Digi", 2, 2));
        eqModels.add(new Choice("Hybrid", 3, 3));
        // With neq set there are five EQ models; without it there are four.
        if (neq) {
            eqModels.add(new Choice("12-PEQ", 4, 4));
        }
        parameters.put("gqM", new ChoiceParam("Model",
                (Choice[]) eqModels.toArray(new Choice[0])));

        parameters.put("gm", new ChoiceParam("Mode", new Choice[]{
                new Choice("Gate", 12, 0),
                new Choice("Ducker", 7, 1),
                new Choice("Dual Expander", 13, 2),
                new Choice("Source Expander", 14, 3)}));

        List compressorModels = new ArrayList();
        compressorModels.add(new Choice("Manual Peak", 0, 0));
        compressorModels.add(new Choice("Manual RMS", 1, 1));
        compressorModels.add(new Choice("Opto", 6, 2));
        compressorModels.add(new Choice("16T", 4, 3));
        compressorModels.add(new Choice("16 VU", 5, 4));
        compressorModels.add(new Choice("Ducker", 7, 5));
        compressorModels.add(new Choice("Peak Limiter", 8, 6));
        compressorModels.add(new Choice("Mighty", 9, 7));
        compressorModels.add(new Choice("Opt Tronik", 10, 8));

        // Bus is appended only when sbc is set. Comp Stortion's last argument stays 10 even when
        // Bus is missing, so a device with cs but not sbc gets a ten-entry list whose last choice
        // carries 10.
        if (context.getDevice().getFlags().getFlag("sbc", false)) {
            compressorModels.add(new Choice("Bus", 11, 9));
        }
        if (context.getDevice().getFlags().getFlag("cs", false)) {
            compressorModels.add(new Choice("Comp Stortion", 21, 10));
        }
        parameters.put("cm", new ChoiceParam("Mode",
                (Choice[]) compressorModels.toArray(new Choice[0])));
    }

    public void putNeqTypes() {
        // Two band-type lists, F and L, each ending with BandTypes.choice(0, 0).
        parameters.put("neqTypeF", new ChoiceParam("Type", new Choice[]{
                BandTypes.choice(8, 4),
                BandTypes.choice(10, 516),
                BandTypes.choice(18, 1028),
                BandTypes.choice(4, 1),
                BandTypes.choice(0, 0)}));
        parameters.put("neqTypeL", new ChoiceParam("Type", new Choice[]{
                BandTypes.choice(12, 3),
                BandTypes.choice(14, 259),
                BandTypes.choice(17, 515),
                BandTypes.choice(5, 2),
                BandTypes.choice(0, 0)}));
    }

    @Override
    public final ParamType newLevelDetector() {
        return new LevelDetector();
    }

    @Override
    public final ParamType newGainDetector() {
        return new GainDetector();
    }

    @Override
    public final ParamType newThresholdParam() {
        // Runs from -72 to 12 dB in 0.5 steps, the same range as ThresholdParam, plus an extra 1.0
        // argument.
        return new DecibelRange("Thr", -72.0F, 12.0F, 0.5F, 1, 1.0F);
    }

    @Override
    public final FactorScale newMeter() {
        // Returns a new LinearScale, as newOutputProcessor also does.
        return new LinearScale();
    }

    @Override
    public final ParamType newOutputProcessor() {
        return new LinearScale();
    }
}
