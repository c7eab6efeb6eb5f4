/*
 * Keeps the seven transport button values in step with a numeric transport state and turns button
 * presses into play modes. Each change of the state source makes onStateChanged write a fresh
 * TransportState to every button; a state outside -1 to 6 writes nothing. In the other direction,
 * each button observer calls setMode when that button's value is set to null, with codes stop 0,
 * play 1, record 2, fast forward 3, rewind 4, skip back 5 and skip forward 6. The two numberings
 * differ: state 3 means recording, whereas mode 3 is fast forward.
 */
package blob.transport;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;

public class TransportController implements ValueObserver {
    final Transport transport;
    final ObservableValue<Integer> stateSource;

    /**
     * Buttons the transport returns as null are left out by subscribe and dispatch.
     */
    public TransportController(Transport target, ObservableValue<Integer> stateSource) {
        this.transport = target;
        this.stateSource = stateSource;
        stateSource.addObserver(this);
        subscribe(target.fastForward(), () -> {
            target.setMode(3);
        });
        subscribe(target.rewind(), () -> {
            target.setMode(4);
        });
        subscribe(target.playback(), () -> {
            target.setMode(1);
        });
        subscribe(target.recording(), () -> {
            target.setMode(2);
        });
        subscribe(target.stopped(), () -> {
            target.setMode(0);
        });
        subscribe(target.skipForward(), () -> {
            target.setMode(6);
        });
        subscribe(target.skipBack(), () -> {
            target.setMode(5);
        });
    }

    /**
     * Arguments to TransportState are highlighted, level, enabled and label. Each button keeps its
     * level (fast forward 5, rewind 6, play 1, record 4, stop 3, skip forward 7, skip back 8),
     * except that play shows 2 when paused and record 2 when recording is paused. A null state
     * throws when unboxed.
     */
    public void onStateChanged(Integer state, Object source) {
        // -1: every button disabled, none highlighted, all labelled N/A.
        if (state.intValue() == -1) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, false, "N/A"), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, false, "N/A"), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, false, "N/A"), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, false, "N/A"), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, false, "N/A"), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, false, "N/A"), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, false, "N/A"), source);
        } else if (state.intValue() == 0) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, true, ""), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, true, ""), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, true, ""), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, true, ""), source);
            dispatch(this.transport.stopped(), new TransportState(true, 3, true, "Stopped"), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, true, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, true, ""), source);
        } else if (state.intValue() == 1) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, true, ""), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, true, ""), source);
            dispatch(this.transport.playback(), new TransportState(true, 1, true, "Playing"), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, false, ""), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, true, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, true, ""), source);
        } else if (state.intValue() == 2) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, true, ""), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, true, ""), source);
            dispatch(this.transport.playback(), new TransportState(true, 2, true, "Paused"), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, false, ""), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, true, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, true, ""), source);
        } else if (state.intValue() == 5) {
            dispatch(this.transport.fastForward(), new TransportState(true, 5, true, "FFW"), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, true, ""), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, true, ""), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, false, ""), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, true, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, true, ""), source);
        } else if (state.intValue() == 6) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, true, ""), source);
            dispatch(this.transport.rewind(), new TransportState(true, 6, true, "REW"), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, true, ""), source);
            dispatch(this.transport.recording(), new TransportState(false, 4, false, ""), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, true, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, true, ""), source);
        } else if (state.intValue() == 3) {
            dispatch(this.transport.fastForward(), new TransportState(false, 5, false, ""), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, false, ""), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, false, ""), source);
            dispatch(this.transport.recording(), new TransportState(true, 4, true, "Recording"), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, false, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, false, ""), source);
        } else {
            // 4: record highlighted at level 2 as Rec paused, with only record and stop enabled.
            if (state.intValue() != 4) {
                return;
            }
            dispatch(this.transport.fastForward(), new TransportState(false, 5, false, ""), source);
            dispatch(this.transport.rewind(), new TransportState(false, 6, false, ""), source);
            dispatch(this.transport.playback(), new TransportState(false, 1, false, ""), source);
            dispatch(this.transport.recording(), new TransportState(true, 2, true, "Rec paused"), source);
            dispatch(this.transport.stopped(), new TransportState(false, 3, true, ""), source);
            dispatch(this.transport.skipForward(), new TransportState(false, 7, false, ""), source);
            dispatch(this.transport.skipBack(), new TransportState(false, 8, false, ""), source);
        }
    }

    // Runs the handler whenever the button value is cleared.
    private static void subscribe(ObservableValue<TransportState> source, final Runnable handler) {
        if (source == null) {
            return;
        }
        // The observer ignores non-null values, so the states onStateChanged writes, which are
        // never null, do not trigger a mode change.
        source.addObserver((value, src) -> {
            if (value == null) {
                handler.run();
            }
        });
    }

    /**
     * A null button is skipped; otherwise the value is written with the given origin.
     */
    protected static void dispatch(ObservableValue<TransportState> target, TransportState value, Object source) {
        if (target == null) {
            return;
        }
        target.setValue(value, source);
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // The state source must deliver Integer values; anything else fails the cast.
        onStateChanged((Integer) value, source);
    }
}
