/*
 * Chooser that gives one routing slot to the first insert of a chosen channel strip and keeps an
 * enable toggle bound to that insert. setSource must run first, because it sets the channel set,
 * slot number and RouteState that onChange and refreshSlots read.
 */
package blob.dynamics2;

import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.choosers.Chooser;
import blob.items.Entry;
import blob.mixer.ChannelSet;
import blob.effects4.InsertEffect;
import blob.observable.ObservableValue;
import blob.routes.RouteState;
import blob.ui.UiContext;

public final class SourceRoutingPanel extends Chooser
{
	protected ChannelSet<?> source;
	private int slot;
	private RouteState routeState;
	private final ToggleButton enableToggle;


	public SourceRoutingPanel(UiContext context, ToggleButton enableToggle)
	{
		super(context);
		this.enableToggle = enableToggle;
	}


	/**
	 * Each call builds a fresh RouteState for the slot and connects the chooser to it with the
	 * given option pool.
	 */
	public final void setSource(ChannelSet<?> source, Entry[] pool, int slot)
	{
		this.source = source;
		this.slot = slot;
		routeState = new RouteState(source, slot);
		connect(routeState, pool);
	}


	@Override
	public final void onChange(Integer value, Object origin)
	{
		super.onChange(value, origin);
		// If a strip is routed, the toggle follows that strip's first insert enabled value and is
		// rebound only when that value changed. If no strip is routed, the toggle is unbound and
		// disabled.
		ChannelStrip strip = routeState.strip;
		if (strip != null)
		{
			ObservableValue enabled = strip.getInserts()[0].enabled;
			if (!enabled.equals(enableToggle.getBinding()))
			{
				enableToggle.unbind();
				enableToggle.bind(enabled);
			}
		}
		else
		{
			enableToggle.unbind();
			enableToggle.setEnabled(false);
		}
	}


	@Override
	public final void refreshSlots(int picked)
	{
		// Picks count only strips that have inserts, starting at 1, and 0 means none. With strip A
		// lacking inserts and strips B and C having them, picking 2 hands the slot to C after
		// clearing it from any holder.
		int position = 1;
		if (picked == 0)
		{ onChange(0, null); }
		for (int i = 0; i < source.strips.length; i++)
		{
			InsertEffect[] inserts = source.strips[i].getInserts();
			if (inserts.length > 0)
			{
				InsertEffect insert = inserts[0];
				// free this slot where another strip holds it, then give it to the chosen strip
				if (((Integer) insert.selection.getState().getValue()).intValue() == slot)
				{ insert.selection.getState().setValue(0, this); }
				if (picked == position)
				{ insert.selection.getState().setValue(slot, this); }
				position++;
			}
		}
	}


	@Override
	public final void dataChanged(Object value, Object origin)
	{
		onChange((Integer) value, origin);
	}
}
