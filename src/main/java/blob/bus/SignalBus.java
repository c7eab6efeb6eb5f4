package blob.bus;

import blob.connection.ConsoleLink;
import blob.message.Reply;
import blob.observable.ObservableValue;
import blob.packet.Packet;
import blob.param.Parameter;
import blob.protocol.Addresses;
import blob.protocol.ConsoleListener;
import blob.protocol.SyncClient;
import blob.uithread.UiTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Binds registered parameters to the console link: their changes go out, the console's values
 * come in; listeners hear every frame. Without a link the bus works offline.
 */
public class SignalBus implements SyncClient {
    /** True while the first sync after connecting runs. */
    public static volatile boolean syncing;
    /**
     * Several parameters can share a path, and all of them hear its values.
     */
    private final Map<String, List<Parameter<?>>> parameters = new ConcurrentHashMap<>();
    private final List<ConsoleListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a sync address to its group prefix until the console's 'R' answer arrives.
     */
    private final Map<String, String> pendingSyncs = new ConcurrentHashMap<>();
    private final List<Runnable> closeListeners = new CopyOnWriteArrayList<>();
    private final List<java.util.function.Consumer<String>> failureListeners = new CopyOnWriteArrayList<>();
    /**
     * Holds the command answers: a list of names, or an error string.
     */
    private final BlockingQueue<Object> commandReplies = new LinkedBlockingQueue<>();
    private final List<MeterListener> meterListeners = new CopyOnWriteArrayList<>();
    /**
     * Maps a prefix to its interval, so attach can ask for the meters again on a new link.
     */
    private final Map<String, Integer> meterRequests = new ConcurrentHashMap<>();
    /** The last value of each path that came from the console or went to it. */
    private final Map<String, Object> values = java.util.Collections.synchronizedMap(new java.util.HashMap<>());
    /** The groups asked of the console since the link came up. */
    private final java.util.Set<String> synced = ConcurrentHashMap.newKeySet();
    /** How many syncs were asked and answered, and how many had been asked when each path last went to the console. */
    private final java.util.concurrent.atomic.AtomicInteger syncsAsked = new java.util.concurrent.atomic.AtomicInteger(), syncsAnswered = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * For each path, the value of syncsAsked when it was last published.
     */
    private final Map<String, Integer> publishedAfter = new ConcurrentHashMap<>();
    /**
     * Null while offline. The reader thread compares its own link with this field to know when to
     * stop.
     */
    private volatile ConsoleLink link;

    /** A request that knows how it goes to the console. */
    public interface Message {
        void sendTo(SignalBus bus, String channel) throws IOException, TimeoutException;
    }

    /** Hears the console's meter frames: the levels under a prefix, in key order. */
    public interface MeterListener {
        void onMeters(String prefix, float[] levels);
    }

    /**
     * Binds a parameter to the console, or adds a listener of the console or of its meters. A parameter
     * bound after the link came up takes the last value of its path once its owner is made (on the UI
     * thread), or its group is asked of the console.
     */
    public void register(Object node) {
        if (node instanceof Parameter) {
            Parameter<?> parameter = (Parameter<?>) node;
            parameter.attach(this);
            // Copy-on-write lists let the reader thread walk a path's parameters while
            // registration adds to them.
            this.parameters.computeIfAbsent(parameter.path, path -> new CopyOnWriteArrayList<>()).add(parameter);
            // The group is the first path segment: "Desk/Bus/1/Source" gives "Desk".
            String group = parameter.path.split("/", 2)[0];
            if (this.values.containsKey(parameter.path)) {
                // The cached value is read when the task runs, so it is the newest value at that
                // moment.
                new UiTask(() -> parameter.receive(this.values.get(parameter.path))).post();
            } else if (this.link != null && !syncing && !this.synced.contains(group)) {
                this.requestSync(Addresses.forPrefix(group), group);
            }
        }
        // These checks are not exclusive, so one object can be a parameter and a listener at once.
        if (node instanceof ConsoleListener) {
            this.listeners.add((ConsoleListener) node);
        }
        if (node instanceof MeterListener) {
            this.meterListeners.add((MeterListener) node);
        }
    }

    /** Binds a parameter to the console; the flags are the console's own. */
    public void addParameter(Parameter<?> parameter, int flags) {
        // The flags have no effect here.
        this.register(parameter);
    }

    public void unregister(Object node) {
        if (node instanceof Parameter) {
            // Only this instance is removed. An emptied list stays in the map, and parameters()
            // skips it.
            List<Parameter<?>> bound = this.parameters.get(((Parameter<?>) node).path);
            if (bound != null) {
                bound.remove(node);
            }
        }
        // Removing an object that is not in a list leaves the list unchanged, so any node can be
        // passed.
        this.listeners.remove(node);
        this.meterListeners.remove(node);
    }

    /** Every bound parameter by path. */
    public Map<String, ObservableValue<?>> parameters() {
        // Sorted by path. The first parameter bound to each path stands for it.
        Map<String, ObservableValue<?>> all = new TreeMap<>();
        for (Map.Entry<String, List<Parameter<?>>> entry : this.parameters.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                all.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return all;
    }

    public boolean isOffline() {
        return this.link == null;
    }

    public void onClose(Runnable listener) {
        this.closeListeners.add(listener);
    }

    /** Sends a changed value to the console. */
    public void publish(String path, Object value) {
        // The value and its stamp are recorded even while offline, so later registrations get the
        // value and older sync answers are dropped.
        this.values.put(path, value);
        this.publishedAfter.put(path, this.syncsAsked.get());
        // A local copy, because another thread may clear the link between the check and the send.
        ConsoleLink open = this.link;
        if (open == null) {
            return;
        }
        try {
            open.sendSet(path, value);
        } catch (IOException e) {
            // A failed write closes the whole link.
            this.close();
        }
    }

    /** Hears why a request failed (the console's refusal, or its silence). */
    public void onFailure(java.util.function.Consumer<String> listener) {
        this.failureListeners.add(listener);
    }

    /** Sends a request on a channel ("sc", "lc", ...); a failure is told to the log and to the failure listeners. */
    public void send(String channel, Object message) {
        try {
            ((Message) message).sendTo(this, channel);
        } catch (IOException | TimeoutException e) {
            System.err.println("Request " + channel + " failed: " + e.getMessage());
            this.failureListeners.forEach(listener -> listener.accept(e.getMessage()));
        }
    }

    /** Sets a value as the console would: the parameters hear it, and so does the console. */
    public void write(String path, Object value) {
        // The local parameters and listeners hear the value before the console is sent it.
        this.receive(path, value);
        this.publish(path, value);
    }

    /**
     * Asks the console to store, recall, delete or rename a stored copy of its values and waits
     * for its answer: the names of the stored copies.
     */
    public List<String> command(String command, String slot, String arg) throws IOException, TimeoutException {
        ConsoleLink open = this.link;
        if (open == null) {
            throw new IOException("Not connected");
        }
        // Only one command runs at a time. Replies carry no tag, so any stale reply is cleared
        // before sending.
        synchronized (this.commandReplies) {
            this.commandReplies.clear();
            open.send('C', command, slot, arg);
            Object reply;
            try {
                // Waits at most 3 seconds for the answer.
                reply = this.commandReplies.poll(3, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is reported as a timeout.
                throw new TimeoutException("Interrupted");
            }
            if (reply == null) {
                throw new TimeoutException("The console did not answer " + command);
            }
            // A string reply is the console's error text, taken from an 'E' frame.
            if (reply instanceof String) {
                throw new IOException((String) reply);
            }
            @SuppressWarnings("unchecked")
            List<String> names = (List<String>) reply;
            return names;
        }
    }

    /** Asks the console for the levels under the prefix every interval (ms), now or once linked; 0 stops them. */
    public void meters(String prefix, int intervalMs) {
        if (intervalMs > 0) {
            this.meterRequests.put(prefix, intervalMs);
        } else {
            this.meterRequests.remove(prefix);
        }
        ConsoleLink open = this.link;
        if (open != null) {
            // The request is sent even with an interval of 0, so the console is told to stop.
            this.requestMeters(open, prefix, intervalMs);
        }
    }

    private void requestMeters(ConsoleLink link, String prefix, int intervalMs) {
        try {
            link.sendMeters(prefix, intervalMs);
        } catch (IOException e) {
            this.close();
        }
    }

    @Override
    public void requestSync(String address, String prefix) {
        // The group is marked before sending, so a registration running at the same time does not
        // ask for it again.
        this.synced.add(prefix);
        this.pendingSyncs.put(address, prefix);
        // The request is counted before it is sent. The count stamps later publishes.
        this.syncsAsked.incrementAndGet();
        try {
            this.link.send('G', address);
        } catch (IOException e) {
            this.close();
        }
    }

    /** Starts hearing the console on its own thread. */
    public void attach(ConsoleLink link) {
        // The link is set before the reader starts, and the meter requests are sent again on it.
        this.link = link;
        this.meterRequests.forEach((prefix, interval) -> this.requestMeters(link, prefix, interval));
        Thread reader = new Thread(() -> this.listen(link), "console-link");
        // A daemon thread, so the reader does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private void listen(ConsoleLink link) {
        try {
            link.stream();
            // The loop ends once close clears the link or attach replaces it.
            while (this.link == link) {
                ConsoleLink.Frame frame = link.read();
                if (frame.type == 'S') {
                    String key = frame.data.readUTF();
                    // the answer to a sync asked before this client's own change of the path is older than the change
                    if (this.syncsAnswered.get() >= this.publishedAfter.getOrDefault(key, 0)) {
                        this.receive(key, ConsoleLink.readValue(frame.data));
                    }
                } else if (frame.type == 'R') {
                    // The answers are counted in the order they were asked. A path published while
                    // 2 syncs were asked drops 'S' values until 2 answers have arrived.
                    this.syncsAnswered.incrementAndGet();
                    // The prefix is null for an address that has no sync pending.
                    String prefix = this.pendingSyncs.remove(frame.data.readUTF());
                    for (ConsoleListener listener : this.listeners) {
                        listener.onReply(new Reply(prefix));
                    }
                } else if (frame.type == 'K') {
                    // Skips the two leading strings of the frame; only the names that follow are
                    // kept.
                    frame.data.readUTF();
                    frame.data.readUTF();
                    List<String> names = new ArrayList<>();
                    for (int i = frame.data.readInt(); i > 0; --i) {
                        names.add(frame.data.readUTF());
                    }
                    this.commandReplies.add(names);
                } else if (frame.type == 'T') {
                    String prefix = frame.data.readUTF();
                    float[] levels = new float[frame.data.readInt()];
                    for (int i = 0; i < levels.length; ++i) {
                        levels[i] = frame.data.readFloat();
                    }
                    for (MeterListener listener : this.meterListeners) {
                        listener.onMeters(prefix, levels);
                    }
                } else if (frame.type == 'E') {
                    this.commandReplies.add(frame.data.readUTF());
                }
            }
        } catch (IOException e) {
            // Only the current link is closed. The reader of a link that was replaced just ends.
            if (this.link == link) {
                this.close();
            }
        }
    }

    /** A value from the console reaches its parameters and the listeners. */
    public void receive(String key, Object value) {
        // The value is cached before anyone hears it, so a parameter registered meanwhile still
        // gets it.
        this.values.put(key, value);
        List<Parameter<?>> bound = this.parameters.get(key);
        if (bound != null) {
            for (Parameter<?> parameter : bound) {
                // This runs on the caller's thread, which for console frames is the reader thread.
                parameter.receive(value);
            }
        }
        for (ConsoleListener listener : this.listeners) {
            listener.onValueReceived(key, value);
            if (value instanceof byte[]) {
                listener.onBytes((byte[]) value, 0);
            }
            // Each listener hears the value, the bytes when the value is a byte array, and a
            // packet.
            listener.onPacketParsed(new Packet('S', key, value));
        }
    }

    /** Ends the link; the close listeners hear of it once. */
    public void close() {
        ConsoleLink open = this.link;
        // The link is cleared first, so a second close returns at once and the reader loop stops.
        this.link = null;
        if (open == null) {
            return;
        }
        try {
            open.send('X');
            open.close();
        } catch (IOException e) {
            // the console is gone already
        }
        // Only the call that found a link runs the close listeners.
        for (Runnable listener : this.closeListeners) {
            listener.run();
        }
    }
}
