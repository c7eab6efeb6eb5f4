/*
 * Observable position, duration and index values with a readiness check; TransportController
 * drives setMode with codes 0 to 6.
 */
package blob.transport;

import blob.observable.ObservableValue;

public interface Playback {
    ObservableValue<Integer> getPosition();

    ObservableValue<Integer> getDuration();

    ObservableValue<Integer> getIndex();

    boolean isReady();

    void setMode(int i);
}
