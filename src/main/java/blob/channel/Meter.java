/*
 * Exposes an index, tagged with the nested Marker annotation, and an observable flag.
 */
package blob.channel;

import blob.observable.ObservableValue;

public interface Meter {

	@Marker
	int getIndex();
	ObservableValue<Boolean> getValue();

	@interface Marker {
	}
}
