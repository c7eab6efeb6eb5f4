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


	public SourceRoutingPanel(UiContext s, ToggleButton enableToggle)
	{
		super(s);
		this.enableToggle = enableToggle;
	}


	public final void setSource(ChannelSet<?> source, Entry[] pool, int slot)
	{
		this.source = source;
		this.slot = slot;
		routeState = new RouteState(source, slot);
		connect(routeState, pool);
	}


	@Override
	public final void onChange(Integer v, Object origin)
	{
		super.onChange(v, origin);
		ChannelStrip ch = routeState.strip;
		if (ch != null)
		{
			ObservableValue ena = ch.getInserts()[0].enabled;
			if (!ena.equals(enableToggle.getBinding()))
			{
				enableToggle.detach();
				enableToggle.setBinding(ena);
			}
		}
		else
		{
			enableToggle.detach();
			enableToggle.setActive(false);
		}
	}


	@Override
	public final void refreshSlots(int destAffected)
	{
		int slots = 1;
		if (destAffected == 0)
		{ onChange(0, null); }
		for (int i = 0; i < source.strips.length; i++)
		{
			InsertEffect[] ins = source.strips[i].getInserts();
			if (ins.length > 0)
			{
				InsertEffect insert = ins[0];
				// free this slot where another strip holds it, then give it to the chosen strip
				if (((Integer) insert.selection.getState().getValue()).intValue() == slot)
				{ insert.selection.getState().setValue(0, this); }
				if (destAffected == slots)
				{ insert.selection.getState().setValue(slot, this); }
				slots++;
			}
		}
	}


	@Override
	public final void dataChanged(Object value, Object origin)
	{
		onChange((Integer) value, origin);
	}
}
