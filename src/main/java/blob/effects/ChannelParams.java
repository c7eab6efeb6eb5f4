package blob.effects;

import blob.model.ParamGroup;

/** The parameters of one channel of an effect. */
public interface ChannelParams {
    /** A channel's parameters by key. */
    class Base extends ParamGroup implements ChannelParams {
        public final int index;

        public Base(int index) {
            this.index = index;
        }

        public final void putParam(String key, Object value) {
            addParam(key, value);
        }
    }
}
