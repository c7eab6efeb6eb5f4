/*
 * Chooser that keeps a paired toggle's enabled state in step with its selection: zero disables the
 * toggle and any other value enables it. Data changes arrive as Integer values and pass through
 * onChange after the chooser's own handling.
 */
package blob.dynamics2;

import blob.buttons.ToggleButton;
import blob.choosers.Chooser;
import blob.ui.UiContext;

public final class FxToggleListener extends Chooser
{
	private ToggleButton toggle;


	public FxToggleListener(UiContext context, ToggleButton toggle)
	{
		super(context);
		this.toggle = toggle;
	}


	@Override
	public final void onChange(Integer value, Object origin)
	{
		super.onChange(value, origin);
		toggle.setEnabled(value.intValue() != 0);
	}


	@Override
	public final void detach()
	{
		super.detach();
		toggle = null;
	}


	@Override
	public final void dataChanged(Object value, Object origin)
	{
		onChange((Integer) value, origin);
	}
}
