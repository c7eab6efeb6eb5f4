/*
 * Common base that binds every effect here to a ModuleHost.
 */
package blob.effects3;

import blob.effects.Effect;

public abstract class EffectBase extends Effect<ModuleHost> {
    protected EffectBase(ModuleHost host) {
        super(host);
    }
}
