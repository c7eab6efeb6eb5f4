package blob.effects2;

import blob.modules.ModuleBase;

/** An effect's parameter set read from its module. */
public abstract class EffectPanel<M> extends ModuleBase<M> {
    protected final M module;

    protected EffectPanel(M module) {
        super(module);
        this.module = module;
    }

    public abstract void build();

    @Override
    public void buildParams() {
        this.build();
    }
}
