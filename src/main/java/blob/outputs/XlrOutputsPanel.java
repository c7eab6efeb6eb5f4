/*
 * XLR output routing panel: a titled frame of selectors labelled for four blocks of XLR outputs.
 * loadXlrOuts hides the panel when the config has no channels. Otherwise it binds each channel to
 * the selector at the same index and offers that selector a list of port names.
 */
package blob.outputs;

import blob.frames.TitledFrame;
import blob.hardware.OutputConfig;
import blob.panel.Panel;
import blob.selector.Selector;
import blob.selector.SelectorGroup;
import blob.timeline.Port;
import blob.ui.UiContext;
import blob.view.View;

import java.util.ArrayList;
import java.util.List;

public final class XlrOutputsPanel extends Panel
{
	private final TitledFrame<SelectorGroup> outs;
	private final SelectorGroup outGroups =
			new SelectorGroup(context, new String[]{ "XLR 1-4", "XLR 5-8", "XLR 9-12", "XLR 13-16" });


	public XlrOutputsPanel(UiContext s)
	{
		super(s);
		outs = new TitledFrame<>(s, outGroups, "XLR Outs");
		addChild(outs);
	}


	public final void loadXlrOuts(OutputConfig values)
	{
		if (values.channels.length == 0)
		{
			setActive(false);
			return;
		}

		setActive(true);
		int count = values.channels.length;
		// getPorts(false) supplies names for even channels and getPorts(true) supplies them for
		// odd channels; each name list is built once and shared.
		List<Port> conventionalPorts = values.getPorts(false);
		List<Port> retainPorts = values.getPorts(true);
		List<String> conventionalNames = new ArrayList<>(conventionalPorts.size());
		List<String> retainNames = new ArrayList<>(retainPorts.size());
		for (int p = 0; p < conventionalPorts.size(); p++)
		{
			conventionalNames.add(conventionalPorts.get(p).getLabel());
		}
		for (int p = 0; p < retainPorts.size(); p++)
		{
			retainNames.add(retainPorts.get(p).getLabel());
		}
		for (int i = 0; i < count; i++)
		{
			Selector selector = outGroups.groups[i];
			// Channel 0 gets conventional names, 1 gets retain names, 2 gets conventional names,
			// and so on; there must be a selector for every channel.
			if (i % 2 == 0)
			{ selector.setItems(conventionalNames); }
			else { selector.setItems(retainNames); }
			selector.setSource(values.channels[i]);
		}
	}


	@Override
	public final View createContent()
	{
		return outs;
	}
}
