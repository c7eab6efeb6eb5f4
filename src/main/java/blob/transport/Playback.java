package blob.transport;

import blob.data.ObservableValue;

public interface Playback {
    ObservableValue<Integer> getPosition();

    ObservableValue<Integer> getDuration();

    ObservableValue<Integer> getIndex();

    boolean isReady();

    void setMode(int i);
}
