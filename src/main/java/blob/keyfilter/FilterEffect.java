/*
 * Filter graph for a key filter that draws one of two curve shapes depending on the state's mode.
 * attach stores the KeyFilterState, observes its mode with the inherited listener and caches the
 * filter scale; detach stops observing. Both updateFilter and slope dragging read the mode, so
 * they do nothing until attach has run.
 */
package blob.keyfilter;

import blob.channel.ChannelStrip;
import blob.effects.EffectModel;
import blob.graph.FilterGraph;
import blob.graph.Graph;
import blob.keystate.KeyFilterState;
import blob.mixer.ChannelSet;
import blob.scale.ValueScale;
import blob.ui.UiContext;

public final class FilterEffect extends FilterGraph
{
	private KeyFilterState keyState;
	private ValueScale filterScale;


	public FilterEffect(UiContext context, boolean framed)
	{
		super(context, framed);
	}


	@Override
	public final void attach(EffectModel state, ChannelStrip strip, ChannelSet<?> channels)
	{
		super.attach(state, strip, channels);
		keyState = (KeyFilterState) state;
		keyState.mode.addObserver(listener);
		filterScale = keyState.getFilterState().getScale();
	}


	@Override
	public final void detach()
	{
		super.detach();
		if (keyState == null)
		{ return; }
		keyState.mode.removeObserver(listener);
	}


	@Override
	public final void updateFilter()
	{
		if (keyState == null)
		{ return; }
		ValueScale valueScale = param.getScale();
		// The parameter is snapped onto its scale by converting it to an index and back.
		float paramValue = valueScale.fromIndex(valueScale.toIndex(param.getValue()));
		float resValue = keyState.resonance.getValue();
		// Mode 1 uses applyPrimary; every other mode uses applySecondary.
		if (keyState.mode.getValue() == 1)
		{ applyPrimary(target, paramValue, resValue); }
		else
		{ applySecondary(target, paramValue, resValue); }
	}


	@Override
	public final void setPoint(int selection, Graph.Point p, float nx, float ny, float x, float y)
	{
		// Dragging handle 1 sets a slope instead of moving a point. In mode 1, with p1 at (10, 0),
		// p2.y at 6 and a drag to x 4, the slope is 6 / (10 - 4) = 1.
		if (selection == 1)
		{
			if (keyState == null)
			{ return; }
			Graph.Point p1 = points[0];
			Graph.Point p2 = points[1];
			float slope;
			if (keyState.mode.getValue() == 1)
			{ slope = (p2.y - p1.y) / (p1.x - x); }
			else { slope = (p1.y - y) / (p1.x - p2.x); }
			setSlope(slope, filterScale);
			return;
		}
		super.setPoint(selection, p, nx, ny, x, y);
	}
}
