/*
 * Same slot editor as FxSlotPanel, with no added behavior beyond being a separate type.
 */
package blob.effects;

import blob.ui.UiContext;

public final class SecondaryFxSlotPanel extends FxSlotPanel {

    public SecondaryFxSlotPanel(final UiContext context)
    { super(context); }
}
