/*
 * Defines a dynamics processor as a node of the parameter tree. Subclasses supply an observable
 * value for each setting, an optional sidechain filter, the choice of input port, and the list of
 * level parameters.
 */
package blob.dynamics;

import blob.device.DeviceConfig;
import blob.observable.ObservableValue;
import blob.tree.Node;

import java.util.List;

/** A dynamics processor of a strip (gate, compressor) as a node of its parameter tree. */
public abstract class DynamicsEffect extends Node {
    /**
     * Fixed at construction. It is null when the no-argument constructor was used.
     */
    public final DeviceConfig config;

    /**
     * Leaves config null, so code that reads config must allow for a processor built without one.
     */
    protected DynamicsEffect() {
        this(null);
    }

    protected DynamicsEffect(DeviceConfig config) {
        this.config = config;
    }

    public abstract ObservableValue<Float> getRatio();

    public abstract ObservableValue<Float> getGain();

    public abstract ObservableValue<Float> getThreshold();

    public abstract ObservableValue<Float> getSidechain();

    public abstract ObservableValue<Float> getRange();

    public abstract ObservableValue<Float> getKnee();

    public abstract ObservableValue<Float> getAttack();

    public abstract ObservableValue<Float> getHold();

    public abstract ObservableValue<Float> getRelease();

    public abstract ObservableValue<Integer> getMode();

    public abstract Object getSidechainFilter();

    public abstract int getInputIndex();

    public abstract boolean isInputIndex(int port);

    public abstract void setInputIndex(int port);

    public abstract ObservableValue<Boolean> getActive();

    public abstract List<ObservableValue<Float>> getLevelParameters();
}
