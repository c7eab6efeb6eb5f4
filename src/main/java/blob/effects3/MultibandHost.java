/*
 * Builds a four-band multiband compressor whose values the parameter factory creates under a path
 * prefix and registers on the signal bus. The band count value is made and registered first. Each
 * band then gets its own sub-path, e.g. prefix "X/" gives "X/0/" through "X/3/". Each band also
 * gets two meters on the shared Meters path, at index twice the band index and the next index.
 */
package blob.effects3;

import blob.meter.Meter;
import blob.param.Parameter;
import blob.param.ParameterFactory;
import blob.bus.SignalBus;
import blob.range.Range;
import blob.values.DerivedValue;

/** Fills a multiband compressor unit: its band count, each band's values on the console and its meters. */
public final class MultibandHost {
    /**
     * This sets the band array's size, and the band count value also starts at this number.
     */
    static final int BANDS = 4;
    final MultibandCompressor compressor;
    private final String prefix;
    private final ParameterFactory parameters;
    private final SignalBus bus;

    MultibandHost(String prefix, ParameterFactory parameters, SignalBus bus) {
        this.prefix = prefix;
        this.parameters = parameters;
        this.bus = bus;
        this.compressor = new MultibandCompressor(this);
        this.compressor.bandCount = this.bind(parameters.createInt(prefix + "Bands", BANDS));
        this.compressor.bands = new MultibandCompressor.MultibandBand[BANDS];
        for (int i = 0; i < BANDS; ++i) {
            this.compressor.bands[i] = this.band(i, prefix + i + "/");
        }
    }

    /** Asks the console for the unit's band meters (input and output of each band, in turn). */
    void showMeters() {
        this.bus.meters(this.prefix + "Meters", 100);
    }

    private MultibandCompressor.MultibandBand band(int index, String at) {
        MultibandCompressor.MultibandBand band = new MultibandCompressor.MultibandBand(index);
        // Bypass is wrapped in a derived value, while the parameter underneath it is still
        // registered on the bus.
        band.setBypass(new DerivedValue(this.bind(this.parameters.createBool(at + "bypass", false))));
        band.setThreshold(this.range(at + "threshold", new Range(-60.0F, 0.0F, 0.1F, " dB", 1, "Threshold", 0.0F)));
        band.setRatio(this.range(at + "ratio", new Range(1.0F, 20.0F, 0.1F, ":1", 1, "Ratio", 0.0F)));
        band.setGain(this.range(at + "gain", new Range(-12.0F, 12.0F, 0.1F, " dB", 1, "Gain", 0.5F)));
        band.setAttack(this.range(at + "attack", new Range(0.1F, 100.0F, 0.1F, " ms", 1, "Attack", 0.0F)));
        band.setRelease(this.range(at + "release", new Range(10.0F, 2000.0F, 1.0F, " ms", 0, "Release", 0.0F)));
        band.setHold(this.range(at + "hold", new Range(0.0F, 500.0F, 1.0F, " ms", 0, "Hold", 0.0F)));
        band.setRange(this.range(at + "range", new Range(-80.0F, 0.0F, 0.5F, " dB", 1, "Range", 0.0F)));
        band.setBandSelect(this.bind(this.parameters.createInt(at + "select", 0)));
        // Band 2 reads meters 4 and 5, so four bands use indexes 0 to 7 as input and output pairs.
        band.inputMeter = this.meter(index * 2);
        band.outputMeter = this.meter(index * 2 + 1);
        return band;
    }

    private Parameter<Float> range(String path, Range range) {
        return this.bind(this.parameters.createFloat(path, range));
    }

    /**
     * Every parameter made here passes through this method, so each is registered on the bus
     * before a band holds it.
     */
    private <T> Parameter<T> bind(Parameter<T> parameter) {
        this.bus.register(parameter);
        return parameter;
    }

    private Meter meter(int index) {
        // All meters share one Meters path and differ only by index.
        Meter meter = new Meter(this.prefix + "Meters", index);
        this.bus.register(meter);
        return meter;
    }
}
