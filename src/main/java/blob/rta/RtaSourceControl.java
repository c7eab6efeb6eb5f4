/*
 * Holds the analyzer source index, while the value sent out adds 98 when the enabled flag is set.
 * An update without a source splits the incoming value into flag and index. An update with a
 * source adds the offset, writes the result to the action parameter and stores the plain index. A
 * toggle change re-submits the current index through setValue so the action reflects the new flag.
 */
package blob.rta;

import blob.bus.SignalBus;
import blob.data.DataType;
import blob.list.ItemList;
import blob.format.ValueFormat;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.param.Parameter;
import blob.sync.ValueUtil;

public final class RtaSourceControl
extends Parameter
implements ValueObserver {

	private final ValueFormat analyzer;
	private final ObservableValue<Boolean> enabled;
	private final ObservableValue<Integer> actionParam;

	public RtaSourceControl(SignalBus bus, ItemList items, Parameter action, Parameter enabled) {
		super(bus, "/-stat/rtasource", 0, DataType.INTEGER);
		this.analyzer = items;
		actionParam = action;
		this.enabled = enabled;
		enabled.addObserver(this);
	}

	@Override
	public final ValueFormat getAnalyzer() {
		return analyzer;
	}

	private void applyValue(Integer value,Object source, ObservableValue<Integer> exception) {

		// sources from 98 upward set the flag and are kept here without that offset
		if (source == null) {
			// For example, 101 sets the flag and stores 3, and 40 clears it and stores 40.
			int index = value;

			ValueUtil.setValue(enabled, index >= 98, null);
			if (enabled.getValue())
				index -= 98;
			super.update(index, null, null);
			return;
		}
		int index = value;

		if (enabled.getValue())
			index += 98;
		actionParam.setValue(index, source);
		super.update(value, null, exception);
	}

	private void updateValue(Object source) {

		// A change reported with null data is not re-sent.
		if (source == null)
			return;
		setValue((Integer) getValue(), source);
	}

	@Override
	public final void update(Object value,Object source, ObservableValue exception) {

		applyValue((Integer) value,source, exception);
	}

	@Override
	public final void dataChanged(Object value,Object data) {
		updateValue(data);
	}
}
