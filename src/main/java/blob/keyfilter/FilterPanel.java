/*
 * Side-chain key filter panel with a Key On toggle, a More button, a frequency knob, and signal
 * source and filter type choosers, under a header row. bindSource binds the controls to the first
 * filter of the sidechain's filter set and remembers the source and strip. The More button reports
 * clicks back to this panel, which then opens a filter options popup for those two. A null source
 * hides the panel.
 */
package blob.keyfilter;

import blob.actions.FilterOptionsAction;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.choosers.Chooser;
import blob.filter.Filter;
import blob.filter.FilterSet;
import blob.headers.Header;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.OverlayLayout;
import blob.layout.RowLayout;
import blob.layout.ScrollLayout;
import blob.effects4.SidechainSource;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.panel.PopupHost;
import blob.pickers.SourceChooser;
import blob.ui.ClickListener;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;

public final class FilterPanel extends Panel implements ClickListener
{
	private final Knob frequencyKnob = new Knob(context);
	private final Chooser filterType = new Chooser(context, "Filter type");
	private final SourceChooser signalSource = new SourceChooser(context, "Signal source");
	private final ToggleButton keyOn = new ToggleButton(context, "Key On");
	private final ActionButton moreButton = new ActionButton(context, "More", 0);
	private final Header filterRow = new Header(context);

	private SidechainSource sidechain;
	/**
	 * Kept with sidechain only to be handed to the options popup on a More click; both stay null
	 * until bindSource receives a non-null source.
	 */
	private ChannelStrip keyHolder;


	public FilterPanel(UiContext context)
	{
		super(context);
		addChild(filterRow);
		addChild(moreButton);
		addChild(frequencyKnob);
		addChild(filterType);
		addChild(keyOn);
		addChild(signalSource);
		moreButton.listener = this;
	}


	public final void bindSource(SidechainSource source, ChannelStrip keyHolder)
	{
		// A null source only hides the panel, leaving any earlier bindings and the stored source
		// in place.
		if (source == null)
		{ setActive(false); return; }
		sidechain = source;
		this.keyHolder = keyHolder;
		FilterSet filterSet = source.getFilters();
		// Only the first filter of the set is bound.
		Filter filter = filterSet.getMembers()[0];
		frequencyKnob.bind(filter.getFrequency(), "Key Freq");
		filterType.bind(filter.getType());
		keyOn.bind(filterSet.getEnabled());
		ObservableValue signal = source.getSource();
		// A source without a signal value hides the source chooser instead of binding it.
		if (signal != null)
		{ signalSource.bind(signal, source.getSourceOptions()); }
		else { signalSource.setActive(false); }
		setActive(true);
	}


	@Override
	public final View createContent()
	{
		// Three rows: Key On with More, then the frequency knob, then signal source with filter
		// type.
		Layout content = new ColumnLayout(4, Dimens.rowHeight);
		content.spacing = 2;
		Layout top = new RowLayout(0, Dimens.rowHeight);
		top.spacing = 2;
		top.add(keyOn);
		top.add(moreButton);
		content.add(top.build());
		Layout frequencyRow = new RowLayout(0, Dimens.rowHeight);
		frequencyRow.spacing = 2;
		frequencyRow.add(frequencyKnob);
		content.add(frequencyRow.build());
		Layout sourceRow = new RowLayout(0, Dimens.rowHeight);
		sourceRow.spacing = 2;
		sourceRow.add(signalSource);
		sourceRow.add(filterType);
		content.add(sourceRow.build());
		View b = new ScrollLayout(content.build()).build();
		return new OverlayLayout(b, filterRow).build();
	}


	@Override
	public final void onClick(int index)
	{
		// The click index is ignored; each click builds a new popup host and options action.
		PopupHost host = new PopupHost(context);
		FilterOptionsAction action = new FilterOptionsAction(context, host.stage.overlay);
		action.show(keyHolder, sidechain);
		action.execute();
	}
}
