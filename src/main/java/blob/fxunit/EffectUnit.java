package blob.fxunit;

import blob.comms.CommandException;
import blob.fx.FxRack;
import blob.modules.SlotBank;
import blob.observable.ObservableValue;
import blob.options.LabeledValue;
import blob.params.DeviceParam;
import blob.signal.SendBus;
import blob.slots.SlotBase;
import blob.timeline.GroupList;
import blob.timeline.Port;

/** An FX slot fed from a source (type and channel) and returning into strips; a routable rack. */
public abstract class EffectUnit<C> extends SlotBase<C> implements FxRack {
    public final int channelIndex;
    public final C context;
    /**
     * Two sources and two returns, all null until set.
     */
    public final SendBus[] sources = new SendBus[2];
    public final SendBus[] returns = new SendBus[2];
    /** The source type (none, FX send, mix, insert ...) and the source's channel. */
    public ObservableValue<Integer> sourceType;
    public ObservableValue<Integer> sourceChannel;
    /** The channel whose insert the slot's output returns to. */
    public ObservableValue<Integer> outputValue;

    /**
     * The slot's index is also its channel index, and getIndex returns it.
     */
    protected EffectUnit(SlotBank<?> bank, int index, int offset, DeviceParam[] params, C context) {
        super(bank, index, offset, params, context);
        this.channelIndex = index;
        this.context = context;
    }

    /**
     * Unboxes the value, so this throws NullPointerException while outputValue or its value is
     * null.
     */
    public final int getOutputId() {
        return this.outputValue.getValue();
    }

    @Override
    public final int getIndex() {
        return this.channelIndex;
    }

    public abstract ObservableValue<Integer> getCountParam();

    public abstract LabeledValue<String>[] getSourceOptions();

    public abstract GroupList<Port> getParams(int index);

    public abstract void setRouting(int src, int dst) throws CommandException;
}
