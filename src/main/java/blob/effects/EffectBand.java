package blob.effects;

import blob.model.ParamGroup;

/** The parameters of one band of an effect. */
public interface EffectBand {
    /** A band's parameters by key. */
    class Basic extends ParamGroup implements EffectBand {
        public final int index;

        public Basic(int index) {
            this.index = index;
        }
    }
}
