package blob.settings;

import blob.meters.MeterReader;
import blob.model.DeviceModel;
import blob.param.ParamType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a processor by key, each with its type (a ParamType or a choice.ChoiceParam),
 * and the meters that it shows.
 */
public abstract class EffectSettings {
    public final DeviceModel model;
    public final Map<String, Object> parameters = new LinkedHashMap<>();
    public final Map<String, MeterReader> meters = new LinkedHashMap<>();

    protected EffectSettings(DeviceModel model) {
        this.model = model;
    }

    protected final void registerMeter(MeterReader reader, String key) {
        this.meters.put(key, reader);
    }

    public abstract ParamType newLevelDetector();

    public abstract ParamType newGainDetector();

    public abstract ParamType newThresholdParam();

    public abstract ParamType newOutputProcessor();

    public abstract FactorScale newMeter();
}
