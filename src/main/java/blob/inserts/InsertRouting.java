package blob.inserts;

import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.List;

/** The insert points of a console, kept in step with the console while started. */
public final class InsertRouting {
    private final ChannelSet<?> channels;
    public final List<ObservableValue<Integer>> points = new ArrayList<>();

    public InsertRouting(ChannelSet<?> channels) {
        this.channels = channels;
    }

    public void start() {
        // Registers the points present now; a point added later is not registered, and stop
        // unregisters whatever points are present then.
        this.channels.insertBank.points.forEach(this.channels.getBus()::register);
    }

    /** Takes the console's current insert points. */
    public void refresh() {
        // Replaces the list's contents rather than appending to them.
        this.points.clear();
        this.points.addAll(this.channels.insertBank.points);
    }

    public void stop() {
        this.channels.insertBank.points.forEach(this.channels.getBus()::unregister);
    }
}
