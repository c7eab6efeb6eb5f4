package blob.source;

import blob.field.ChoiceField;
import blob.list.ItemList;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.ui.UiContext;

/** Chooses a source among the items of a source value (such as the RTA source). */
public final class SourceSelector extends ChoiceField {
	public SourceSelector(UiContext context, String title) {
		super(context, title);
	}

	/** Chooses the selected source's index among the labels. */
	public void setSources(String[] labels, ObservableValue<Integer> selected) {
		bind(selected, labels);
	}

	public void setSource(ObservableValue<Integer> source) {
		ItemList items = (ItemList) ((Parameter<?>) source).getAnalyzer();
		String[] labels = new String[items.items.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = items.format(i);
		}
		bind(source, labels);
	}
}
