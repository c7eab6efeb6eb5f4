/*
 * Card output routing panel: a titled frame of selectors labelled for four blocks of eight
 * outputs. loadCardOuts shows the panel and builds option labels from the ports of group 0. It
 * then binds each of the config's values, in order, to the next selector.
 */
package blob.outputs;

import blob.frames.TitledFrame;
import blob.hardware.OutputConfig;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.selector.Selector;
import blob.selector.SelectorGroup;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.ui.UiContext;
import blob.view.View;

import java.util.ArrayList;
import java.util.List;

public final class CardOutputsPanel extends Panel
{
	private final TitledFrame<SelectorGroup> outs;
	private final SelectorGroup outGroups =
			new SelectorGroup(context, new String[]{ "Out 1-8", "Out 9-16", "Out 17-24", "Out 25-32" });


	public CardOutputsPanel(UiContext s)
	{
		super(s);
		outs = new TitledFrame<>(s, outGroups, "Card Outs");
		addChild(outs);
		config.width = -1;
	}


	public final void loadCardOuts(OutputConfig state)
	{
		setActive(true);
		GroupList<Port> groups = state.getGroups();
		// Labels come only from group 0's ports, and every selector gets the same list.
		List<String> selections = new ArrayList<>(groups.getGroup(0).items.size());
		for (Port p : groups.getGroup(0).items) selections.add(p.getLabel());

		int slot = 0;
		// Values map to selectors by position, so there must be no more values than selectors;
		// each selector is reset before it gets new items and a new source.
		for (ObservableValue<?> data : state.values)
		{
			Selector selector = outGroups.groups[slot++];
			selector.reset();
			selector.setItems(selections);
			selector.setSource(data);
		}
	}


	@Override
	public final View createContent()
	{
		return outs;
	}
}
