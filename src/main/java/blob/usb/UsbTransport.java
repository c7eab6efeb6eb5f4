/*
 * Exposes the console's USB player through Transport. The constructor creates six int and text
 * parameters under console paths, plus a file list, and registers each one on the console bus.
 * Whenever the newline-separated file list changes, it is turned into the playlist labels. The
 * state parameter is handed to a TransportController, seeded once with the current value. Commands
 * and speed go out as bus writes under COMMAND, while seeking sets the position parameter.
 */
package blob.usb;

import blob.channel.ChannelStrip;
import blob.collection.ObservableList;
import blob.console.Console;
import blob.media.TrackInfo;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.transport.Label;
import blob.transport.Transport;
import blob.transport.TransportController;
import blob.transport.TransportState;
import blob.values.Values;

/** The console's USB player: its state, title, position and playlist, and the commands it takes, as console values. */
public final class UsbTransport implements Transport {
    public static final String STATE = "/-stat/tape/state";
    public static final String COMMAND = "/-action/tape";
    private final Console console;
    /**
     * These seven state values start out null, and this class hands them out as they are without
     * setting them itself.
     */
    private final ObservableValue<TransportState> playback = Values.of(null);
    private final ObservableValue<TransportState> fastForward = Values.of(null);
    private final ObservableValue<TransportState> rewind = Values.of(null);
    private final ObservableValue<TransportState> skipForward = Values.of(null);
    private final ObservableValue<TransportState> skipBack = Values.of(null);
    private final ObservableValue<TransportState> recording = Values.of(null);
    private final ObservableValue<TransportState> stopped = Values.of(null);
    private final Parameter<Integer> state;
    private final Parameter<String> title;
    private final Parameter<Integer> position;
    private final Parameter<Integer> duration;
    private final Parameter<Integer> index;
    private final ObservableList<Label.TextLabel> playlist = new ObservableList<>();
    /** Single (0) or Folder (1). */
    public final Parameter<Integer> playMode;

    public UsbTransport(Console console) {
        this.console = console;
        this.state = console.parameters.createInt(STATE, 0);
        this.title = console.parameters.createText("/-stat/tape/file", "");
        this.position = console.parameters.createInt("/-stat/tape/etime", 0);
        this.duration = console.parameters.createInt("/-stat/tape/rtime", 0);
        this.index = console.parameters.createInt("/-stat/tape/index", 0);
        this.playMode = console.parameters.createInt("/-prefs/tape/mode", 0);
        Parameter<String> files = console.parameters.createText("/-stat/tape/list", "");
        // The file list is registered along with the others so that changes from the console reach
        // the observer below, even though it is not kept as a field.
        for (Parameter<?> value : new Parameter<?>[] {this.state, this.title, this.position, this.duration, this.index, this.playMode, files}) {
            console.getBus().register(value);
        }
        files.observe((names, source) -> {
            // The playlist is cleared first, so each update replaces the whole list instead of
            // appending to it.
            this.playlist.clear();
            // Without the isEmpty guard, "" split on "\n" would give one empty string and so one
            // blank label. For example, "a.wav\nb.wav" gives two labels.
            for (String name : names.isEmpty() ? new String[0] : names.split("\n")) {
                this.playlist.add(new Label.TextLabel(name));
            }
        });
        // Calling dataChanged with the value held now makes the controller start from the current
        // state instead of waiting for the first change.
        new TransportController(this, this.state).dataChanged(this.state.getValue(), this);
    }

    @Override
    public ObservableValue<TransportState> playback() {
        return this.playback;
    }

    @Override
    public ObservableValue<TransportState> fastForward() {
        return this.fastForward;
    }

    @Override
    public ObservableValue<TransportState> rewind() {
        return this.rewind;
    }

    @Override
    public ObservableValue<TransportState> skipForward() {
        return this.skipForward;
    }

    @Override
    public ObservableValue<TransportState> skipBack() {
        return this.skipBack;
    }

    @Override
    public ObservableValue<TransportState> recording() {
        return this.recording;
    }

    @Override
    public ObservableValue<TransportState> stopped() {
        return this.stopped;
    }

    @Override
    public ObservableValue<String> getTitleSource() {
        return this.title;
    }

    @Override
    public ObservableValue<Integer> getPositionSource() {
        return this.position;
    }

    @Override
    public ObservableList<Label.TextLabel> getPlaylistSource() {
        return this.playlist;
    }

    @Override
    public ObservableValue<Integer> getPosition() {
        return this.position;
    }

    @Override
    public ObservableValue<Integer> getDuration() {
        return this.duration;
    }

    @Override
    public ObservableValue<Integer> getIndex() {
        return this.index;
    }

    @Override
    public boolean isReady() {
        // The default state of 0 counts as ready, and only a negative state means not ready.
        return this.state.getValue() >= 0;
    }

    /** Sends a command: 0 stop, 1 play, 2 rec, 3 FFW, 4 REW, 5 skip back, 6 skip forward. */
    @Override
    public void setMode(int command) {
        this.console.getBus().write(COMMAND, command);
    }

    @Override
    public void setSpeed(int speed) {
        // The speed goes to its own path under the command, "/-action/tape/speed", rather than to
        // COMMAND itself.
        this.console.getBus().write(COMMAND + "/speed", speed);
    }

    @Override
    public TrackInfo[] getTrackInfo() {
        // A new array is built from the playlist as it is at each call, and an empty playlist
        // gives a zero-length array.
        TrackInfo[] tracks = new TrackInfo[this.playlist.size()];
        for (int i = 0; i < tracks.length; ++i) {
            tracks[i] = new TrackInfo();
            tracks[i].name = this.playlist.get(i).getText();
        }
        return tracks;
    }

    /** The player has no strip of its own. */
    @Override
    public ChannelStrip createSession(ChannelSet<?> channelSet) {
        return null;
    }

    /** Moves the playhead to a position in seconds. */
    @Override
    public void setPosition(int seconds) {
        // Seeking goes through the position parameter registered on the bus, with this object as
        // the source, rather than through a command write.
        this.position.set(seconds, this);
    }
}
