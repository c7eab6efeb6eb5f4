package blob.effects;

import blob.options.LabeledValue;
import blob.rack.SlotPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A rack of effect modules; each module's loaded effect is in effects at its index. */
public abstract class RackBase<M extends EffectModule> {
    /** The rack's own value on the console (its global tap time). */
    public Object conductor;
    public M[] modules;
    public final List<Effect<?>> effects = new ArrayList<>();

    protected final void setModuleCount(int count) {
        this.effects.clear();
        this.effects.addAll(Collections.nCopies(count, null));
    }

    public abstract SlotPair getSlotPair(int moduleIndex, int slotId);

    public abstract List<LabeledValue<String>> getTabs();

    public abstract List<Effect<?>> getEffects(int tab);
}
