package blob.groups;

import blob.effects.EffectChain;
import blob.effects.EffectDefaults;
import blob.observable.ObservableValue;

/** A tab of effects: the index of the tab shown and its chain. */
public final class EffectTab {
    public final EffectDefaults defaults;
    private ObservableValue<Integer> tab;
    public EffectChain chain;

    public EffectTab(EffectDefaults defaults) {
        this.defaults = defaults;
    }

    public void setTab(ObservableValue<Integer> tab) {
        this.tab = tab;
    }

    public void setChain(EffectChain chain) {
        this.chain = chain;
    }

    public ObservableValue<Integer> getTabBinding() {
        return this.tab;
    }
}
