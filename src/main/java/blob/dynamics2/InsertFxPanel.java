/*
 * Rack panel for a slot's stereo insert pair, with two Insert toggles and two SourceRoutingPanel
 * choosers, one for each side. The choosers use leftToggle and rightToggle as their enable
 * toggles. Attaching to a rack slot points each chooser at a routing index derived from the slot
 * and labels it with the slot's one-based number.
 */
package blob.dynamics2;

import blob.buttons.ToggleButton;
import blob.rack.RackSlot;
import blob.ui.ClickListener;
import blob.ui.UiContext;

public final class InsertFxPanel extends FxPanelBase
{
	public InsertFxPanel(UiContext context)
	{
		super(context, new ToggleButton[]{ new ToggleButton(context, "Insert"), new ToggleButton(context, "Insert") });
		leftLabel.setLabel("Insert L");
		rightLabel.setLabel("Insert R");

		leftControl = new SourceRoutingPanel(context, leftToggle);
		rightControl = new SourceRoutingPanel(context, rightToggle);

		addChild(leftToggle);
		addChild(rightToggle);
		addChild(leftControl);
		addChild(rightControl);
	}


	@Override
	public final void attach(RackSlot content, ClickListener owner)
	{
		super.attach(content, owner);

		// Each slot owns two routing indices: left is slot*2+1 and right is slot*2+2. So slot 0
		// gets 1 and 2, and slot 3 gets 7 and 8.
		int slot = content.index;
		((SourceRoutingPanel) leftControl).setSource(channels, content.source, (slot << 1) + 1);
		((SourceRoutingPanel) rightControl).setSource(channels, content.source, (slot << 1) + 2);
		leftControl.setLabel("Insert FX " + (slot + 1) + " L");
		rightControl.setLabel("Insert FX " + (slot + 1) + " R");
	}
}
