/*
 * Picker handler that keeps a highlighted route in step with two observable integers from the
 * Source: start holds a port id, and the optional end holds a track index. setSources stores the
 * picker model, observes both values and selects the matching route; any later change to either
 * value selects again. Clicking a cell writes its track index and port id back into those values,
 * either directly or after Yes in a confirmation dialog. renderRoutes draws the highlight for the
 * current selection.
 */
package blob.routing;

import blob.app.AppContext;
import blob.command.Command;
import blob.dialog.MessageDialog;
import blob.layout.BorderLayout;
import blob.style.Dimens;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.picker.PickerCell;
import blob.picker.PickerGroup;
import blob.picker.PickerHandler;
import blob.picker.PickerItem;
import blob.picker.PickerModel;
import blob.picker.PickerView;
import blob.render.Canvas;
import blob.spacing.Spacer;
import blob.table.Column;
import blob.table.TableView;
import blob.rows.Row;
import blob.rows.RowList;
import blob.timeline.Port;
import blob.timeline.Source;
import blob.timeline.Track;
import blob.util.Pair;
import blob.view.View;

/**
 * Handles route selection, the confirmation dialogs and the selection highlight.
 * Multi-port routing is handled by {@link ConnectionRouter}.
 */
public class RouteSelector implements PickerHandler<Pair<Track<Port>, Port>>, ValueObserver {
	/**
	 * Supplies the start and end values; getEnd is null-checked everywhere it is used.
	 */
	final Source context;
	protected PickerModel<Pair<Track<Port>, Port>> sources;
	protected PickerGroup<Pair<Track<Port>, Port>> selection;
	/**
	 * -1 means no route is selected; setSelection sets the four selection fields together.
	 */
	protected int selectedIndex = -1;
	protected Port selectedOutput;
	protected Track<Port> selectedRoute;

	public RouteSelector(Source context) {
		this.context = context;
	}

	@Override
	public void setSources(PickerModel<Pair<Track<Port>, Port>> sourceList) {
		this.sources = sourceList;

		observe(context.getEnd());
		observe(context.getStart());

		// The selection is computed right away from the current values, not only on the next
		// change.
		refreshSelection();
	}

	/**
	 * Null values are skipped, so a Source without an end value only tracks start.
	 */
	private void observe(ObservableValue<Integer> value) {
		if (value == null)
			return;
		value.addObserver(this);
	}

	private void unobserve(ObservableValue<Integer> value) {
		if (value == null)
			return;
		value.removeObserver(this);
	}

	@Override
	public final void dispose() {
		unobserve(context.getEnd());
		unobserve(context.getStart());
	}

	@Override
	public final void onRouteClicked(PickerCell<Pair<Track<Port>, Port>> block) {
		Track<Port> track = block.item.value.first;
		Port port = block.item.value.second;

		routeToPort(track, port);
	}

	@Override
	public final void confirmRoute(AppContext context, PickerCell<Pair<Track<Port>, Port>> block, String name) {
		Track<Port> track = block.item.value.first;
		Port port = block.item.value.second;

		// The dialog sets the current selection beside the clicked cell; only Yes writes the
		// route.
		RoutingDialog dialog = new RoutingDialog(context, selectedRoute, selectedOutput, track, port, name);
		dialog.setPositiveButton("Yes", ignored -> routeToPort(track, port));
		dialog.setNegativeButton("No", null);
		dialog.show();
	}

	void routeToPort(Track<Port> track, Port port) {
		ObservableValue<Integer> end = context.getEnd();
		// The end track index is written before the start port id, and each write passes this
		// selector as the change source.
		if (end != null)
			end.set(track.index, this);
		context.getStart().set(port.portId, this);
	}

	@Override
	public final Pair<PickerGroup<Pair<Track<Port>, Port>>, PickerItem<Pair<Track<Port>, Port>>> findSelectedRoute() {
		// Only the selected group, matched by identity, is searched for the item holding the
		// selected port. The result is null when nothing matches, including when no route is
		// selected.
		for (PickerGroup<Pair<Track<Port>, Port>> source : sources.groups) {
			if (source != selection)
				continue;
			for (PickerItem<Pair<Track<Port>, Port>> choice : source.items) {
				if (choice.value.second != selectedOutput) {
					continue;
				}
				return new Pair<>(selection, choice);
			}
		}
		return null;
	}

	@Override
	public final void confirmBatchRoute(AppContext context, PickerView.Batch<Pair<Track<Port>, Port>> route,
			Command onConfirm) {
		BatchRoutingDialog dialog = new BatchRoutingDialog(context, route.start, route.end, route.startName,
				route.endName);
		dialog.setPositiveButton("Yes", ignored -> {
			// Yes applies every change in the batch and then runs onConfirm; No does nothing.
			for (PickerView.Change change : route.changes) {
				change.target.apply(change.value);
			}
			onConfirm.exec();
		});
		dialog.setNegativeButton("No", null);
		dialog.show();
	}

	@Override
	public void renderRoutes(Canvas canvas, PickerView<Pair<Track<Port>, Port>> visual, int layer) {
		if (selectedIndex == -1) {
			return;
		}
		visual.drawSelection(canvas, selection, selectedIndex, layer);
	}

	/**
	 * Selects the route whose port matches the start value. When an end value
	 * is present, only the group of the track with that id is considered.
	 */
	private void refreshSelection() {
		ObservableValue<Integer> start = context.getStart();
		ObservableValue<Integer> end = context.getEnd();

		final int focusedOutput = start.get();
		if (end != null) {
			final int endTrackIndex = end.get();

			for (int i = 0; i < sources.groups.size(); i++) {
				PickerGroup<Pair<Track<Port>, Port>> source = sources.groups.get(i);
				// Groups are matched by the track of their first item, so empty groups are
				// skipped.
				if (source.items.isEmpty())
					continue;

				final int trackId = source.items.get(0).value.first.index;
				if (trackId != endTrackIndex) {
					continue;
				}

				if (tryRoute(source, focusedOutput)) {
					return;
				}
			}
			// No group for the end track held the port, so the selection is cleared rather than
			// searching the other groups.
			setSelection(-1, null, null, null);
			return;
		}

		// Without an end value, the first group holding a port with that id is selected.
		for (int i = 0; i < sources.groups.size(); i++) {
			if (tryRoute(sources.groups.get(i), focusedOutput)) {
				return;
			}
		}

		setSelection(-1, null, null, null);
	}

	/**
	 * Selects the first item of the group whose port id equals focusedOutput. A merged group is
	 * highlighted as a single cell, so a match at item 3 gives selectedIndex 0. Returns false and
	 * leaves the selection untouched when nothing matches.
	 */
	protected boolean tryRoute(PickerGroup<Pair<Track<Port>, Port>> source, int focusedOutput) {
		for (int i = 0; i < source.items.size(); i++) {
			PickerItem<Pair<Track<Port>, Port>> route = source.items.get(i);
			Track<Port> track = route.value.first;
			Port p = route.value.second;
			if (p.portId == focusedOutput) {
				setSelection(source.merged ? 0 : i, track, p, source);
				return true;
			}
		}
		return false;
	}

	private void setSelection(int index, Track<Port> track, Port port, PickerGroup<Pair<Track<Port>, Port>> group) {
		selectedIndex = index;
		selection = group;
		selectedRoute = track;
		selectedOutput = port;
	}

	@Override
	public void dataChanged(Object value, Object source) {
		refreshSelection();
	}

	/**
	 * Dialog listing the start and end cells of a batch route, each with its port description and
	 * a name.
	 */
	static final class BatchRoutingDialog extends MessageDialog {
		private final TableView<Row<String>> routeTable = new TableView<>(context);

		public BatchRoutingDialog(AppContext owner, PickerCell<Pair<Track<Port>, Port>> start,
				PickerCell<Pair<Track<Port>, Port>> end, String name1, String name2) {
			super(owner);
			setMessage("Confirm batch routing").setTitle("Change routing?");
			routeTable.setColumns(new Column[] {
					new Column("", false, 1f),
					new Column("Source", false, 1f),
					new Column("Destination", false, 1f)
			});

			Pair<Track<Port>, Port> item = start.item.value;
			Pair<Track<Port>, Port> item2 = end.item.value;

			RowList<String> rows = new RowList<>();
			rows.addRow("", "Start", Port.describeWithGroup(item.second, item.first), name1);
			rows.addRow("", "End", Port.describeWithGroup(item2.second, item2.first), name2);
			routeTable.setRows(rows);
			// The table is exactly one line tall per row.
			routeTable.setHeight(rows.size() * Dimens.lineHeight);
			addWidget(routeTable);
		}

		@Override
		public final float preferredWidth(float x) {
			// The width is fixed at 450 units, whatever width is offered.
			return Dimens.unit * 450f;
		}

		@Override
		public final View createLayout() {
			// Message on top, the table in the center, and a spacer two gaps tall below.
			BorderLayout b = new BorderLayout(Dimens.gap * 2.0f);
			b.setTop(message);
			b.center = routeTable;
			b.setBottom(new Spacer(context, Dimens.gap * 2.0f));
			return b.build();
		}
	}

	/**
	 * Dialog comparing the current route with the one about to be set; both rows show the same
	 * name.
	 */
	public static final class RoutingDialog extends MessageDialog {
		private final TableView<Row<String>> routeTable = new TableView<>(context);

		public RoutingDialog(AppContext owner, Track<?> oldTrack, Port output, Track<?> newTrack, Port newOutput,
				String name) {
			super(owner);
			setMessage("Confirm routing").setTitle("Change routing?");
			routeTable.setColumns(new Column[] {
					new Column("", false, 1f),
					new Column("Source", false, 1f),
					new Column("Destination", false, 1f)
			});

			RowList<String> rows = new RowList<>();
			// With no current port, the Current row shows "-".
			if (output == null) {
				rows.addRow("", "Current", "-", name);
			} else {
				rows.addRow("", "Current", Port.describeWithGroup(output, oldTrack), name);
			}
			rows.addRow("", "New", Port.describeWithGroup(newOutput, newTrack), name);
			routeTable.setRows(rows);
			routeTable.setHeight(rows.size() * Dimens.lineHeight);
			addWidget(routeTable);
		}

		@Override
		public final float preferredWidth(float x) {
			return Dimens.unit * 450f;
		}

		@Override
		public final View createLayout() {
			BorderLayout b = new BorderLayout(Dimens.gap * 2.0f);
			b.setTop(message);
			b.center = routeTable;
			b.setBottom(new Spacer(context, Dimens.gap * 2.0f));
			return b.build();
		}
	}
}
