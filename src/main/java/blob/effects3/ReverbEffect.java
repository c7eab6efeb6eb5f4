/*
 * Defines a single reverb whose decay range depends on the room size. buildParams reads host map 0
 * and adds level, pre-delay, room size, decay, reflection pattern and level, low and high
 * frequency, stereo, mix, two mute toggles and on. Decay is a DependentParam on room size whose
 * format is a ReverbDecayControl, which checks the room size band before each conversion or
 * formatting call and swaps in that band's decay scale when the band has changed.
 */
package blob.effects3;

import blob.effects.EffectCategory;
import blob.formats.FormatWrapper;
import blob.formats.SegmentScale;
import blob.formats.SegmentedFormat;
import blob.dependent.DependentParam;
import blob.format.LevelFormat;
import blob.observable.ObservableValue;

public final class ReverbEffect extends EffectBase {
    protected ReverbEffect(ModuleHost host) {
        super(host);
    }

    @Override
    public final void buildParams() {
        ModuleHost.ParamMap parameterMap = host.paramMap(0);

        addParam("level", parameterMap.param("audioLevel").withFormat(new LevelFormat()));

        addParam("pDly", parameterMap.param("preDelay").asRange("Pre Delay", 0.0F, 990.0F, 10.0F, false, " ms", 0, 0.5F));

        // Room size uses two segments covering 15 to 60 and 60 to 90, shown with an m suffix and
        // no decimals.
        ObservableValue<Float> roomSize = parameterMap.param("roomSize").withFormat(new SegmentedFormat(new SegmentScale.Segment[]{new SegmentScale.Segment(15.0F, 60.0F, 5.0F), new SegmentScale.Segment(60.0F, 90.0F, 15.0F)}, "m", 0, "Room size"));
        addParam("size", roomSize);

        // The decay format holds a reference to roomSize, so decay values are converted against
        // whatever room size is current at the time of each call.
        addParam("decay", new DependentParam(parameterMap.param("decay").withFormat(new ReverbDecayControl(roomSize)), roomSize));
        addParam("reflectionPattern", parameterMap.param("pattern").asRange("Pattern", 0.0F, 9.0F, 1.0F, false, "", 0, 0.5F));
        addParam("reflectionLevel", parameterMap.param("level").asRange("Refl. Level", 0.0F, 9.0F, 1.0F, false, " dB", 0, 0.5F));

        addParam("loFreq", parameterMap.param("lf").asRange("Lo Freq", -7.0F, 7.0F, 1.0F, false, " dB", 0, 0.5F));
        addParam("hiFreq", parameterMap.param("hf").asRange("Hi Freq", -7.0F, 7.0F, 1.0F, false, " dB", 0, 0.5F));

        addParam("stereo", parameterMap.param("stereo").asToggle("Stereo"));

        addParam("mix", parameterMap.param("mix").asRange("Mix", 0.0F, 100.0F, 1.0F, false, " %", 0, 1.0F));

        addParam("reverbMute", parameterMap.param("muteRev").asToggle("Rev Mute"));
        addParam("inputMute", parameterMap.param("muteIn").asToggle("Input Mute"));

        addParam("on", parameterMap.param("on").asToggle("On"));
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.REVERB;
    }

    @Override
    public final String getName() {
        return "DN 780 Digital Reverberator";
    }

    /**
     * Format wrapper whose delegate and positions are rebuilt together when the room size band
     * changes, so the two stay in step.
     */
    static final class ReverbDecayControl extends FormatWrapper {
        private final ObservableValue<Float> roomSizeParam;
        /**
         * Starts at -1, which no band index equals, so the first check always builds a scale.
         */
        private int currentBand = -1;

        ReverbDecayControl(ObservableValue<Float> roomSize) {
            super(roomSize.getFormat());
            this.roomSizeParam = roomSize;
            // Building the decay scale here means it is in place before any conversion.
            this.updateDecayCurve();
        }

        @Override
        public final float fromNormalized(float value) {
            // Each of these three overrides refreshes the scale first, so a room size change since
            // the last call takes effect before delegating.
            this.updateDecayCurve();
            return super.fromNormalized(value);
        }

        @Override
        public final float toNormalized(float value) {
            this.updateDecayCurve();
            return super.toNormalized(value);
        }

        @Override
        public final String format(float value) {
            this.updateDecayCurve();
            return super.format(value);
        }

        // The available decay times depend on the current room size band.
        private void updateDecayCurve() {
            int band;
            // The scale is rebuilt only when the band differs from the cached one, so repeated
            // calls at the same room size reuse the existing format.
            if ((band = this.decayBandIndex()) != this.currentBand) {
                this.currentBand = band;
                SegmentScale.Segment[] segments;
                // Band 0 segments run from 0.3 up to 8.0, band 1 from 0.4 up to 10.0, and band 2
                // from 0.5 up to 15.0.
                if (band == 0) {
                    segments = new SegmentScale.Segment[]{new SegmentScale.Segment(0.3F, 1.1F, 0.2F), new SegmentScale.Segment(1.1F, 2.5F, 0.1F), new SegmentScale.Segment(2.5F, 2.9F, 0.2F), new SegmentScale.Segment(2.9F, 3.2F, 0.3F), new SegmentScale.Segment(3.2F, 4.0F, 0.4F), new SegmentScale.Segment(4.0F, 4.8F, 0.8F), new SegmentScale.Segment(4.8F, 6.0F, 1.2F), new SegmentScale.Segment(6.0F, 8.0F, 2.0F)};
                } else if (band == 1) {
                    segments = new SegmentScale.Segment[]{new SegmentScale.Segment(0.4F, 1.4F, 0.2F), new SegmentScale.Segment(1.4F, 2.6F, 0.1F), new SegmentScale.Segment(2.6F, 3.0F, 0.2F), new SegmentScale.Segment(3.0F, 3.3F, 0.3F), new SegmentScale.Segment(3.3F, 3.8F, 0.5F), new SegmentScale.Segment(3.8F, 4.5F, 0.7F), new SegmentScale.Segment(4.5F, 5.5F, 1.0F), new SegmentScale.Segment(5.5F, 6.8F, 1.3F), new SegmentScale.Segment(6.8F, 8.0F, 1.2F), new SegmentScale.Segment(8.0F, 10.0F, 2.0F)};
                } else {
                    segments = new SegmentScale.Segment[]{new SegmentScale.Segment(0.5F, 1.5F, 0.2F), new SegmentScale.Segment(1.5F, 2.7F, 0.1F), new SegmentScale.Segment(2.7F, 3.0F, 0.3F), new SegmentScale.Segment(3.0F, 3.4F, 0.4F), new SegmentScale.Segment(3.4F, 3.8F, 0.4F), new SegmentScale.Segment(3.8F, 4.5F, 0.7F), new SegmentScale.Segment(4.5F, 5.5F, 1.0F), new SegmentScale.Segment(5.5F, 7.0F, 1.5F), new SegmentScale.Segment(7.0F, 9.0F, 2.0F), new SegmentScale.Segment(9.0F, 15.0F, 3.0F)};
                }

                this.delegate = new SegmentedFormat(segments, " s", 1, "Decay");
                this.positions = this.delegate.positions;
            }
        }

        private int decayBandIndex() {
            float size;
            // Room size values at or above 0.6674719 give band 2, values from 0.33505446 up give
            // band 1, and anything lower gives band 0; for example 0.5 gives band 1.
            if ((size = this.roomSizeParam.getValue()) >= 0.6674719F) {
                return 2;
            } else {
                return size >= 0.33505446 ? 1 : 0;
            }
        }
    }
}
