/*
 * Main output panel with three selectors: outputs, signal source and signal tap. The output
 * selector stays bound to sourceSelect from construction. loadOutputs fills options and rows and
 * resets sourceSelect, and loadSignals binds the source and tap selectors to a signal state's
 * values.
 */
package blob.outputs;

import blob.mixer.ChannelSet;
import blob.model.ParamKeys;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.rows.PortRow;
import blob.selector.Selector;
import blob.selector.SelectorGroup;
import blob.state.SignalState;
import blob.timeline.Port;
import blob.ui.UiContext;
import blob.values.Values;
import blob.view.View;

public final class MainOutputsPanel extends Panel
{
	public final ObservableValue<Integer> sourceSelect = Values.of(0);
	private final SelectorGroup outGroups =
			new SelectorGroup(context, new String[]{ "Outputs", "Signal Source", "Signal Tap" });


	public MainOutputsPanel(UiContext s)
	{
		super(s);
		addChild(outGroups);
		outGroups.groups[0].setSource(sourceSelect);
	}


	public final void loadOutputs(String[] selections, Port[] keyTaps, String[] channelTaps, ChannelSet<?> source)
	{
		outGroups.groups[0].setOptions(selections);
		Selector selector = outGroups.groups[1];
		// Reset clears earlier rows before one PortRow is added per key tap.
		selector.reset();
		for (Port p : keyTaps)
		{
			PortRow row = new PortRow(context);
			row.bind(p, null, -1, source);
			selector.addRow(row);
		}

		// Without channel taps, the tap selector keeps its previous options.
		if (channelTaps != null)
		{ outGroups.groups[2].setOptions(channelTaps); }
		// The output choice returns to the first option after each load, with this panel as the
		// origin.
		sourceSelect.setValue(0, this);
	}


	@Override
	public final void detach()
	{
		super.detach();
		// Only the source and tap selectors are detached; the output selector keeps its
		// sourceSelect binding.
		clearTaps();
	}


	public final void loadSignals(SignalState signalState)
	{
		outGroups.groups[1].setSource(signalState.getValue(ParamKeys.Source.KEY));
		outGroups.groups[2].setSource(signalState.getValue(ParamKeys.Tap.KEY));
	}


	@Override
	public final View createContent()
	{
		return outGroups;
	}


	private void clearTaps()
	{
		outGroups.groups[1].detach();
		outGroups.groups[2].detach();
	}


	public final void hideTapOutputs()
	{
		outGroups.groups[2].setActive(false);
	}
}
