/*
 * Queues port writes as tasks and runs them later in insertion order. For each scheduled port,
 * schedule adds an end write (skipped when the port has no end) and then a start write; runAll
 * runs the queue and empties it. DeferredScheduler writes with a null origin instead of itself and
 * remembers each touched track for a pass after the queue.
 */
package blob.timeline;

import blob.observable.ObservableValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Scheduler {
    final List<Runnable> tasks = new ArrayList();

    public void schedule(final Track<ConfigurablePort> track, final ConfigurablePort cp, final int endValue, final int startValue) {
            tasks.add(() -> {
                if (cp.getEnd() != null) cp.getEnd().setValue(endValue, this);
            });
            tasks.add(() -> {
                cp.getStart().setValue(startValue, this);
            });
    }

    /**
     * Tasks must not call schedule on this scheduler while runAll iterates, since the ArrayList
     * iterator would then throw ConcurrentModificationException.
     */
    public void runAll() {
        for (Runnable runnable : this.tasks) {
            runnable.run();
        }
        this.tasks.clear();
    }

    public final static class DeferredScheduler extends Scheduler {
        Set<Track<ConfigurablePort>> pending = new HashSet();

        @Override
        public final void schedule(final Track<ConfigurablePort> track, final ConfigurablePort cp, final int count, final int offset) {
            this.tasks.add(() -> {
                if (cp.getEnd() != null) cp.getEnd().setValue(count, null);
            });
            this.tasks.add(() -> {
                cp.getStart().setValue(offset, null);
            });
            this.pending.add(track);
        }

        // Re-sends the first port's start value of each touched track.
        @Override
        public final void runAll() {
            super.runAll();
            // pending is a set, so a track scheduled several times is handled once; each such
            // track must hold at least one item or get(0) throws.
            for (Track track : this.pending) {
                ConfigurablePort cp = (ConfigurablePort) track.items.get(0);
                ObservableValue start = cp.getStart();
                start.setValue(start.getValue(), this);
            }
            this.pending.clear();
        }
    }
}
