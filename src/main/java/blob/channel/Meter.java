package blob.channel;

import blob.value.ObservableValue;

public interface Meter {

	@Marker
	int getIndex();
	ObservableValue<Boolean> getValue();

	@interface Marker {
	}
}
