package blob.effects2;

import blob.modules.ModuleBase;

/** An effect's parameter set read from its host's config. */
public abstract class EffectEditor<M> extends ModuleBase<M> {
    protected EffectEditor(M config) {
        super(config);
    }
}
