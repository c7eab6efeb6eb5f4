/*
 * Shows a pageable row of channel strips for an array of target entries, with a row of buttons
 * below that is tied to the page index. setData stores the entries and clears the page size. The
 * next layout picks how many strips fit on a page and calls setPageSize, which rebuilds the strips
 * and the page buttons. Page changes on the shared pageIndex value go through dataChanged and
 * setPage into refresh. Strips come from a WidgetPool that calls get() when it needs a new one,
 * and updateStrips keeps link pairs and optional control rows consistent across visible strips.
 */
package blob.mixer2;

import blob.app.AppContext;
import blob.bank.BankHeader;
import blob.binding.SelectionBinding;
import blob.channel.ChannelStrip;
import blob.mixer.ChannelSet;
import blob.controls.Control;
import blob.controls.MeterBank;
import blob.data.ChangeListener;
import blob.observable.ObservableValue;
import blob.factory.StripFactory;
import blob.header.HeaderViews;
import blob.layout.BorderLayout;
import blob.layout.Layout;
import blob.layout.LinearLayout;
import blob.list.ItemListView;
import blob.model.Entry;
import blob.routing4.Channel;
import blob.render.Canvas;
import blob.settings.UserSettings;
import blob.strip.StripView;
import blob.targets.Target;
import blob.targets.Targets;
import blob.ui.Dimens;
import blob.util.Factory;
import blob.values.Values;
import blob.view.Panel;
import blob.view.Services;
import blob.view.StripHost;
import blob.widget.Widget;
import blob.widget.WidgetPool;

import java.util.List;

public final class ChannelBank extends Panel implements Factory, StripHost, ChangeListener {
	/**
	 * Passing this makes the pool call get(), so each new strip is built by createStrip and is
	 * already a child of this panel.
	 */
	private final WidgetPool<BankStrip> strips = new WidgetPool<BankStrip>(this);
	private final SendList sendRow = new SendList(context);
	private final MeterBank meterBank;
	private final StripView.Routing routing;
	private final StripFactory stripFactory;
	private final UserSettings settings;
	/**
	 * Current page, starting at 0 and shared with the SendList rows; the constructor registers
	 * this panel, so every change reaches dataChanged.
	 */
	private final ObservableValue<Integer> pageIndex = Values.create(0);
	public boolean autoFit = true;
	private ChannelSet<?> dataSource;
	private ChannelStrip state;
	/**
	 * Strips per page; stays 0 until layout calls setPageSize, and setData sets it back to 0.
	 */
	private int perPage;
	private BankHeader view;
	private Entry<Target>[] items;
	/**
	 * Index in items of the first strip on the current page, set by setPage and read by refresh.
	 */
	private int offset;

	public ChannelBank(AppContext context) {
		super(context);
		pageIndex.addListener(this);
		Services services = new Services(context);
		settings = services.engine.preferences.settings;
		stripFactory = services.app.stripFactory;
		meterBank = new MeterBank(services.engine, services.engine.meterSource, context);
		routing = new StripView.Routing();
		routing.apply(settings);
		addChild(sendRow);
	}

	public final void setHeader(HeaderViews.BankHeaderView header) {
		view = header;
		addChild(header);
	}

	public final int getStartIndex() {
		int i = pageIndex.getValue();
		return perPage * i;
	}

	/**
	 * Moves to the page that holds the entry with this id. For example, with perPage 8 an entry at
	 * position 19 gives page 19 / 8 = 2. The null source lets setPage refresh. If no id matches,
	 * the page stays as it is, and with perPage 0 the page is 0.
	 */
	public final void selectItem(int globalIndex) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].id == globalIndex) {
				pageIndex.setValue(perPage == 0 ? 0 : i / perPage, null);
				return;
			}
		}
	}

	private BankStrip createStrip() {
		BankStrip strip = stripFactory.create(context, dataSource, settings, meterBank, routing);
		addChild(strip);
		return strip;
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		setPage((Integer) value, source);
	}

	@Override
	public final void draw(Canvas batch, float alpha) {
		super.draw(batch, alpha);
		for (BankStrip s : strips.active) s.drawOverlay(batch, alpha);
	}

	/**
	 * Must run before layout, which does nothing while items is null; other methods also read
	 * items without a null check.
	 */
	public final void setData(
			ChannelSet<?> dataSource,
			ChannelStrip state,
			Entry<Target>[] items
	) {
		this.dataSource = dataSource;
		this.state = state;
		this.items = items;

		if (view != null) view.bind(state, dataSource);

		// Groups the entries into segments for the button row, which also keeps the shared
		// pageIndex.
		List<Channel.Segment> sends = Targets.group(items, dataSource);
		sendRow.setEntries(sends, pageIndex);

		// A page size of 0 never equals the count layout computes, so the next layout calls
		// setPageSize and rebuilds the strips and buttons for the new data.
		perPage = 0;
		enabled = items.length > 0;
	}

	/**
	 * A page past the end wraps to the start. For example, 10 items, perPage 4 and page 3 give 12
	 * >= 10, so pageStart is 0.
	 */
	private void setPage(int page, Object source) {
		int pageStart = page * perPage;

		if (pageStart >= items.length) {
			pageStart = 0;
		}
		offset = pageStart;

		// The source is this only when refresh itself resets the page, so this check stops a
		// second refresh.
		if (source != this) refresh();
	}

	private void setPageSize(int perPage) {
		this.perPage = perPage;
		refresh();
		sendRow.populate(perPage);
	}

	/**
	 * Frees every active strip before taking new ones from the pool, so strips from the old page
	 * are not left bound.
	 */
	private void refresh() {
		for (BankStrip s : strips.active) s.free();

		// Covers an offset left past the end after items shrank; source this keeps setPage from
		// calling refresh again.
		if (offset >= items.length) pageIndex.setValue(0, this);
		int page = offset;

		int globalIndex = 0;
		// Example: 10 items, perPage 4 and offset 8 give min(2, 4) = 2 strips on the last page.
		int range = Math.min(items.length - page, perPage);

		List<BankStrip> list = strips.obtain(range);

		for (int i = 0; i < range; i++) {
			BankStrip strip = list.get(i);
			strip.host = this;

			if (page + globalIndex >= items.length) {
				strip.setVisible(false);
			}
			else {
				strip.bind(items[page + globalIndex], state, dataSource);
				strip.setVisible(true);
			}
			globalIndex++;
		}
		// Link pairs and shared rows are recomputed after every rebind.
		updateStrips(true);
	}

	@Override
	public final void layout() {
		if (items == null) return;

		int targetRowCount;

		if (autoFit) {
			int minRows = 4;
			// Example: width 1000 and stripWidth 90 give round(11.1) = 11, which the next line
			// rounds down to a multiple of 4, giving 8.
			int reasonable = Math.max(minRows, Math.round(width / Dimens.stripWidth));
			reasonable = reasonable - (reasonable % 4);

			// With few entries the strips widen, up to 2.5 strip widths. For example, 3 entries,
			// width 1000 and stripWidth 90: 333.3 is capped at 225, and round(1000 / 225) = 4.
			if (items.length < reasonable) {
				float h = width / items.length;
				h = Math.min(h, Dimens.stripWidth * 2.5f);
				targetRowCount = Math.round(width / h);
			}
			else {
				targetRowCount = reasonable;
			}
		}
		else {
			// Without autoFit, one page holds every entry, with at least 4 slots.
			targetRowCount = Math.max(4, items.length);
		}

		if (perPage != targetRowCount) setPageSize(targetRowCount);

		float gap = Dimens.spacing;
		float availH = width;
		float minRowH = Dimens.stripWidth;

		int effectiveRows = targetRowCount;
		// When strips would be wider than stripWidth, the width is split into at least 6 parts.
		// For example, width 1000, 4 strips and spacing 10: 250 > 90, so there are 6 parts and
		// rowH = (1000 - 60) / 6 ≈ 156.7.
		if (availH / effectiveRows > minRowH) effectiveRows = Math.max(6, targetRowCount);

		float rowH = (availH - (effectiveRows * gap)) / effectiveRows;

		Layout row = new LinearLayout(0, Dimens.spacing);
		// The last page can hold fewer active strips than targetRowCount.
		int all = Math.min(targetRowCount, strips.active.size());

		for (int i = 0; i < all; i++) {
			Widget s = strips.active.get(i);
			// rowH is used as each strip's width, and every strip takes the panel's full height.
			s.setSize(rowH, height);
			row.add(s);
		}

		BorderLayout frame = new BorderLayout(Dimens.spacing);
		frame.center = row.build();

		sendRow.setItemHeight(Dimens.buttonHeight);
		// The row shows only when the entries split into more than one chunk.
		sendRow.setVisible(sendRow.count > 1);

		if (view != null) {
			BorderLayout footer = new BorderLayout(Dimens.spacing);
			footer.setStart(view);
			footer.center = sendRow;
			footer.build();
			footer.setExtent(sendRow.measure().height);
			frame.setEnd(footer);
		}
		else if (sendRow.isVisible()) {
			frame.setEnd(sendRow);
		}

		frame.build().setBounds(x, y, width, height);
	}

	@Override
	public final void updateStrips(boolean recursive) {
		// p, s and r record whether any visible strip shows a pan, send or link control.
		boolean p = false;
		boolean s = false;
		boolean r = false;

		// Consecutive visible linkable strips form pairs: the first opens a pair, the next one closes it.
		boolean soloContinue = false;
		for (BankStrip x : strips.active) {
			if (!x.isVisible()) continue;
			x.linkButton.setPaired(false);
			x.pairStart = false;

			// Example: linkable strips A, B and C in a row give A opening a pair, B closing it and
			// C opening a new one. A strip that cannot link breaks the run.
			if (x.linkButton.isVisible() && x.isLinkable()) {
				if (!soloContinue) {
					x.pairStart = true;
					soloContinue = true;
				}
				else {
					x.linkButton.setPaired(true);
					soloContinue = false;
				}
			}
			else {
				soloContinue = false;
			}

			if (x.linkButton.isVisible()) r = true;
			if (x.panControl.isVisible()) p = true;
			if (x.sendControl.isVisible()) s = true;
		}

		// Every active strip gets the same flags, so the rows line up across the bank.
		for (BankStrip x : strips.active) x.setRowsVisible(p, s, r);
	}

	@Override
	public final Object get() {
		return createStrip();
	}

	/** What a tap on a strip's name selects; set by the page. */
	public java.util.function.Consumer<ChannelStrip> selectListener;

	@Override
	public final void select(ChannelStrip strip) {
		if (selectListener != null) selectListener.accept(strip);
	}

	/**
	 * Shows one two-line button per chunk of send segments. setEntries must run before populate,
	 * which reads entries.
	 */
	static final class SendList extends ItemListView implements Factory {
		private final WidgetPool<Control> rowPool = new WidgetPool<Control>(this);
		private List<Channel.Segment> entries;
		private ObservableValue<Integer> pageIndex;
		public int count;

		public SendList(AppContext context) {super(context);}

		public final void setEntries(List<Channel.Segment> entries, ObservableValue<Integer> pageIndex) {
			this.entries = entries;
			this.pageIndex = pageIndex;
		}

		public final void populate(int perPage) {
			for (Control c : rowPool.active) {
				c.free();
			}

			// Channel.layout splits the entries into chunks for this page size. The row count is
			// kept in count, which layout checks.
			List<Channel.Chunk<Channel.Segment>> currentPage = Channel.layout(entries, perPage);
			count = currentPage.size();
			List<Control> list = rowPool.obtain(count);

			for (int y = 0; y < count; y++) {
				Control s = list.get(y);
				// Row y is bound to the shared page index with the value y.
				s.bind(new SelectionBinding(pageIndex, y));
				s.setText(currentPage.get(y).describe());
				s.setVisible(true);
			}

			relayout();
		}

		private Control createRow() {
			Control s = new Control(context, "");
			s.text.lines = 2;
			addItem(s);
			return s;
		}

		@Override
		public final Object get() {
			return createRow();
		}
	}
}
