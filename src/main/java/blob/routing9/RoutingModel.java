/*
 * Maps a block of eight ports to a routing choice. The outer source holds an array of integer
 * values, and setSource attaches ModelListener to the value at this block's index. When that value
 * or the array changes, refreshItems rebuilds the subclass list through createItems and picks the
 * entry at the current value. applyItem by default copies that entry's name and title, the ports
 * are relabelled, and refreshModel then notifies the owner.
 */
package blob.routing9;

import blob.device.Device;
import blob.observable.ObservableValue;
import blob.observe.ValueObserver;
import blob.text.Numbers;
import blob.timeline.Port;
import blob.timeline.Timeline;
import blob.timeline.Track;

import java.util.List;

public abstract class RoutingModel
extends Track<Port>
implements ValueObserver<ObservableValue<Integer>[]> {

	protected final ModelListener listener = new ModelListener();
	final Timeline owner;
	public final ObservableValue<ObservableValue<Integer>[]> source;
	protected ObservableValue<Integer> selected;

	public RoutingModel(Device owner, int index, ObservableValue source) {
		super("", index);

		this.owner = owner;
		this.source = source;

		// ports of this block are numbered from index * 8 + 1
		final int n = this.index << 3;

		// Eight ports per block: index 2 gives ports 17 to 24, all unlabelled until refreshItems
		// runs.
		for (int i = 0; i < 8; i++) {
			items.add(new Port(i + 1 + n, ""));
		}

		source.addObserver(this);

		// The initial setSource dispatches to any subclass override before that subclass's own
		// fields are assigned.
		setSource((ObservableValue<Integer>[]) source.getValue());
	}

	public abstract RoutingEntry[] createItems();

	public void setSource(ObservableValue<Integer>[] array) {

		if (selected != null)
			selected.removeObserver(listener);
		selected = array[index];
		selected.addObserver(listener);
		listener.refreshModel();
	}

	protected final void refreshItems() {
		final int mode;

		// No selected value means mode 0; a mode outside the list leaves the labels as they were.
		mode = selected != null ? selected.getValue() : 0;

		final RoutingEntry[] rtg = createItems();

		if ((mode < 0) || (mode >= rtg.length))
			return;

		final RoutingEntry styler;

		applyItem(styler = rtg[mode]);
		// Only the first count ports are relabelled, so count must not exceed the eight ports.
		for (int j = 0; j < styler.count; j++)
			items.get(j).setLabel(styler.getLabel(j));
	}

	protected void applyItem(RoutingEntry styler) {

		name = styler.name;
		title = styler.title;
	}

	static void addItems(List<RoutingEntry> rtg, String name, String title, int count) {

		addItems(rtg, name, title, count, 8);
	}

	static void addItems(List<RoutingEntry> rtg, String name, String title, int count, int divisor) {

		// For example, count 6 with divisor 8 gives offsets 0, 8 and so on up to 40, each entry
		// eight wide.
		for (int i = 0; i < count; i++)
			rtg.add(new RoutingEntry(name + " " + Numbers.format(i + 1, 0, divisor), title, i * divisor, divisor));
	}

	@Override
	public void dataChanged(Object source,Object data) {
		setSource((ObservableValue<Integer>[])source);
	}

	public final class ModelListener
	implements ValueObserver<Integer> {

		public final void refreshModel() {

			refreshItems();
			owner.notifyListeners();
		}

		@Override
		public final void dataChanged(Object value,Object data) {
			refreshModel();
		}
	}
}
