/*
 * Models the choice of no effect as a module filed under the misc category.
 */
package blob.modules;

import blob.effects.EffectCategory;

/** No effect: no parameters. */
public final class EmptyModule extends ModuleBase<Object> {
    public EmptyModule(Object owner) {
        super(owner);
    }

    /**
     * Builds nothing, so this module never holds any parameters.
     */
    @Override
    public void buildParams() {
    }

    @Override
    public String getName() {
        return "No Effect";
    }

    @Override
    public EffectCategory getCategory() {
        return EffectCategory.MISC;
    }
}
