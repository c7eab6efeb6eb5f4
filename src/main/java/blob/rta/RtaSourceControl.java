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
	private final ObservableValue<Integer> indexSetting;

	public RtaSourceControl(SignalBus bus, ItemList items, Parameter setting, Parameter enabled) {
		super(bus, "/-stat/rtasource", 0, DataType.INTEGER);
		this.analyzer = items;
		indexSetting = setting;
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
			int inval = value;

			ValueUtil.setValue(enabled, inval >= 98, null);
			if (enabled.getValue())
				inval -= 98;
			super.update(inval, null, null);
			return;
		}
		int val = value;

		if (enabled.getValue())
			val += 98;
		indexSetting.setValue(val, source);
		super.update(value, null, exception);
	}

	private void updateValue(Object source) {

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
