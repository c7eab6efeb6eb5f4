/*
 * Holds a parameter group's style, its node info and a list of band values, such as a graphic EQ's
 * gains. putParam adds parameters through the group's addParam.
 */
package blob.graphic;

import blob.meta.NodeInfo;
import blob.model.ParamGroup;
import blob.observable.ObservableValue;

import java.util.List;

/** A group of parameters with a row of bands (a graphic EQ's gains). */
public class BandGroup extends ParamGroup {
    public static final int DEFAULT = 0;
    public final int style;
    private final NodeInfo info = new NodeInfo();
    /**
     * Set by setBands to the caller's list itself.
     */
    public List<? extends ObservableValue<?>> bands;

    public BandGroup(int style) {
        this.style = style;
    }

    public final NodeInfo getInfo() {
        return this.info;
    }

    public final void setBands(List<? extends ObservableValue<?>> bands) {
        this.bands = bands;
    }

    public final void putParam(String key, Object value) {
        addParam(key, value);
    }
}
