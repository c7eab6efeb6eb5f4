/*
 * Rack panel for a slot's source effects. Two FxToggle buttons are each bound to a channel strip's
 * effect state. Two FxToggleListener choosers enable their toggle while a non-zero choice is
 * selected. Attaching to a slot wires the toggles, choosers and labels from that slot's index.
 */
package blob.dynamics2;

import blob.buttons.FxToggle;
import blob.rack.RackSlot;
import blob.sources.SourceParams;
import blob.ui.ClickListener;
import blob.ui.UiContext;

public final class SourceFxPanel extends FxPanelBase
{
	public SourceFxPanel(UiContext context)
	{
		super(context);
		leftToggle = new FxToggle(context);
		rightToggle = new FxToggle(context);
		leftControl = new FxToggleListener(context, leftToggle);
		rightControl = new FxToggleListener(context, rightToggle);

		addChild(leftToggle);
		addChild(rightToggle);
		addChild(leftControl);
		addChild(rightControl);
	}


	@Override
	public final void attach(RackSlot content, ClickListener owner)
	{
		super.attach(content, owner);

		int slot = content.index;
		// The toggles read the strips at the sends row offset plus slot*2 and slot*2+1; for
		// example, with offset 8, slot 2 uses strips 12 and 13.
		leftToggle.bind(channels.strips[channels.sendsRow.layout.offset + (slot << 1)].fxState.value);
		rightToggle.bind(channels.strips[channels.sendsRow.layout.offset + (slot << 1) + 1].fxState.value);
		// The slot's entry in the source row must be a SourceParams; its left and right bindings
		// feed the two choosers.
		SourceParams sourceParams = (SourceParams) channels.sourceRow.items[slot];
		leftControl.connect(sourceParams.leftBinding, content.source);
		rightControl.connect(sourceParams.rightBinding, content.source);
		leftControl.setLabel("Source FX " + (slot + 1) + " L");
		rightControl.setLabel("Source FX " + (slot + 1) + " R");
	}
}
