/*
 * Fixes a filter editor's title as Stereo Filter and its category as EQ for every subclass.
 */
package blob.filters;

import blob.editors.ParamsEditor;
import blob.effects.EffectCategory;
import blob.slots.SlotBase;

/** A filter effect's parameters. */
public abstract class FilterPanel extends ParamsEditor {
    protected FilterPanel(SlotBase<?> module) {
        super(module, "Stereo Filter", EffectCategory.EQ);
    }
}
