/*
 * Extends Playback with one observable TransportState per transport button, title, position and
 * playlist sources, and calls for speed, position, track info and creating a session strip. The
 * optional title, levels, description and subtitle default to null, so callers must check them.
 */
package blob.transport;

import blob.channel.ChannelStrip;
import blob.observable.ObservableValue;
import blob.collection.ObservableList;
import blob.media.TrackInfo;
import blob.mixer.ChannelSet;

public interface Transport extends Playback {
    default String getName() {
        return "USB Player";
    }

    /**
     * TransportController writes each button's state here and calls setMode when a button's value
     * is set to null.
     */
    ObservableValue<TransportState> playback();

    ObservableValue<TransportState> fastForward();

    ObservableValue<TransportState> rewind();

    ObservableValue<TransportState> skipForward();

    ObservableValue<TransportState> skipBack();

    ObservableValue<TransportState> recording();

    ObservableValue<TransportState> stopped();

    default ObservableValue<String> getTitle() {
        return null;
    }

    ObservableValue<String> getTitleSource();

    ObservableValue<Integer> getPositionSource();

    ObservableList<? extends Label> getPlaylistSource();

    default ObservableValue<Float>[] getLevels() {
        return null;
    }

    default ObservableList<String> getDescription() {
        return null;
    }

    default ObservableValue<String> getSubtitle() {
        return null;
    }

    void setSpeed(int i);

    TrackInfo[] getTrackInfo();

    ChannelStrip createSession(ChannelSet<?> channelSet);

    void setPosition(int i);
}
