/*
 * Describes a multiband compressor effect whose per-band parameters live in MultibandBand groups
 * instead of being registered by the effect itself. initParameters registers nothing, so bandCount
 * and bands stay null until something assigns these public fields. Each band setter registers its
 * value with addParam under a parameter id and also keeps it in a field, so the CompressorBand
 * getters can return it. A getter returns null until its matching setter has run.
 */
package blob.effects3;

import blob.values.DerivedValue;
import blob.compressor.CompressorBand;
import blob.effects.Effect;
import blob.effects.EffectCategory;
import blob.ids.ParamIds;
import blob.meter.Meter;
import blob.model.ParamGroup;
import blob.observable.ObservableValue;

public final class MultibandCompressor extends Effect<MultibandHost> {

    public ObservableValue<Integer> bandCount;
    /**
     * One MultibandBand per band; each band numbers itself from its own index, not from its
     * position in this array.
     */
    public MultibandBand[] bands;

    protected MultibandCompressor(final MultibandHost host) {
        super(host);
    }

    @Override
    public final void initParameters() {
    }

    @Override
    public final String getName() {
        return "Ultima Multiband";
    }

    @Override
    public final EffectCategory getCategory() {
        return EffectCategory.MULTI_BAND_COMP;
    }

    public static final class MultibandBand extends ParamGroup implements CompressorBand {

        /**
         * Package-private, and nothing in this class sets them, so both meter getters return
         * whatever was assigned here, possibly null.
         */
        Meter inputMeter;
        Meter outputMeter;

        /**
         * Zero-based; only getName and getShortName read it, adding one for display.
         */
        private final int index;

        private ObservableValue<Boolean> bypass;

        private ObservableValue<Float> gain;
        private ObservableValue<Float> threshold;
        public ObservableValue<Float> ratio;

        private ObservableValue<Float> hold;
        public ObservableValue<Float> range;

        public ObservableValue<Float> attack;
        public ObservableValue<Float> release;

        /**
         * Has a setter but no getter here, so it is read through this public field.
         */
        public ObservableValue<Integer> bandSelect;

        public MultibandBand(int index) {
            this.index = index;
        }

        /* UI/meters stuff { */
        @Override
        public final Meter getOutputMeter() {
            return outputMeter;
        }

        @Override
        public final Meter getInputMeter() {
            return inputMeter;
        }

        /* } */
        @Override
        public final ObservableValue<Float> getAttack() {
            return attack;
        }

        /**
         * Every setter below follows the same pattern: register first so the group knows the
         * parameter by its id, then cache it for the typed getter.
         */
        public final void setAttack(final ObservableValue<Float> v) {
            addParam(ParamIds.Dynamics.ATTACK_PARAM, v);
            attack = v;
        }


        @Override
        public final ObservableValue<Float> getRelease() {
            return release;
        }

        public final void setRelease(final ObservableValue<Float> v) {
            addParam(ParamIds.Dynamics.RELEASE_PARAM, v);
            release = v;
        }

        @Override
        public final ObservableValue<Float> getRange() {
            return range;
        }

        public final void setRange(final ObservableValue<Float> v) {
            addParam(ParamIds.Dynamics.RANGE_PARAM, v);
            range = v;
        }

        @Override
        public final ObservableValue<Float> getHold() {
            return hold;
        }

        public final void setHold(final ObservableValue<Float> v) {
            addParam(ParamIds.BAND_HOLD_PARAM, v);
            hold = v;
        }

        @Override
        public final ObservableValue<Boolean> getBypass() {
            return bypass;
        }

        /**
         * Takes a DerivedValue, registers it under the ON_PARAM id and returns it from getBypass;
         * unlike the other setters it assigns the field before calling addParam.
         */
        public final void setBypass(final DerivedValue bypass) {
            this.bypass = bypass;
            addParam(ParamIds.ON_PARAM, bypass);
        }

        @Override
        public final ObservableValue<Float> getGain() {
            return gain;
        }

        public final void setGain(final ObservableValue<Float> gainParam) {
            addParam(ParamIds.GAIN_PARAM, gainParam);
            this.gain = gainParam;
        }

        @Override
        public final ObservableValue<Float> getThreshold() {
            return threshold;
        }

        public final void setThreshold(final ObservableValue<Float> v) {
            addParam(ParamIds.Dynamics.THRESHOLD_PARAM, v);
            threshold = v;
        }

        @Override
        public final ObservableValue<Float> getRatio() {
            return ratio;
        }

        public final void setRatio(final ObservableValue<Float> v) {
            addParam(ParamIds.Dynamics.RATIO_PARAM, v);
            ratio = v;
        }

        public final void setBandSelect(final ObservableValue<Integer> v) {
            addParam(ParamIds.BAND_SELECT_PARAM, v);
            bandSelect = v;
        }

        /**
         * Update notifications are ignored; parameter values are read through the cached
         * observables instead.
         */
        @Override
        public final void onUpdate(Object o) {
        }

        @Override
        public final String getName() {
            // Index 0 gives "Band 1" here and "B1" from getShortName.
            return "Band " + (index + 1);
        }

        @Override
        public final String getShortName() {
            return "B" + (index + 1);
        }
    }

}
