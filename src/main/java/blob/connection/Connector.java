/*
 * Searches one discovery address for a console, then opens a link to a chosen console and checks
 * its model and firmware before handing the link to the session. Every step goes through phase,
 * which updates the shared state and tells each registered listener, and the outcome is kept in
 * result for awaitResult. search and the profile-based connect store the type and callback that
 * open and accept read later, so connect(DiscoveredConsole) relies on one of them having run
 * first. cancel may run on another thread: it sets the volatile flag under the same lock that
 * accept checks, so a cancel that takes the lock first keeps the link from reaching the session.
 */
package blob.connection;

import blob.mixertype.MixerType;
import blob.collection.ObservableList;
import blob.session.AppSession;
import blob.settings.ConnectionProfile;
import blob.uithread.UiTask;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds consoles and connects to one, reporting its state to listeners and its problems
 * to the callback of the screen that asked.
 */
public final class Connector {
    /**
     * Used whenever an address has no ":port" part.
     */
    public static final int DEFAULT_PORT = 51325;
    /**
     * Cleared at the start of each search; a search adds at most the one console that answered.
     */
    public final ObservableList<DiscoveredConsole> consoles = new ObservableList<>();
    public final ConnectionState state = new ConnectionState();
    /**
     * Copy-on-write, so phase iterates over a snapshot while listeners are added or removed, even
     * from inside onStateChanged.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private final AppSession session;
    /**
     * Set only by search and connect(type, profile, callback); open and accept call into it
     * without a null check.
     */
    private Callback callback;
    private MixerType type;
    /**
     * Volatile so that cancel, possibly on another thread, sees a link that open is still setting
     * up and can close it.
     */
    private volatile ConsoleLink link;
    /**
     * Null after an open that failed with an IOException, or before any attempt ends; awaitResult
     * treats null like a cancel.
     */
    private volatile ConnectResult result;
    private volatile boolean cancelled;

    /** What the connecting screen is asked when something needs the user. */
    public interface Callback {
        /**
         * retry is null when trying again cannot help, as for an address that does not parse.
         */
        void onNetworkProblem(String message, Runnable retry);

        /**
         * proceed runs accept, so the link is handed to the session only if the screen calls it.
         */
        void onUnsupportedFirmware(DiscoveredConsole console, Runnable proceed);

        void onFirmwareTooNew(DiscoveredConsole console, Runnable proceed);

        /**
         * By the time this is called, the link has already been closed.
         */
        void onFirmwareTooOld(ConsoleLink link, DiscoveredConsole console);

        void onModelMismatch(ModelMismatchException error);

        void onIoError(IOException error);
    }

    public Connector(AppSession session) {
        this.session = session;
    }

    public void addListener(StateListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        this.listeners.remove(listener);
    }

    /** Tells the listener the present state. */
    public void report(StateListener listener) {
        // Sends the current state without changing it, and passes a null context as phase does.
        listener.onStateChanged(this.state, null);
    }

    private void phase(ConnectionPhase phase, String message) {
        this.state.set(phase, message);
        for (StateListener listener : this.listeners) {
            listener.onStateChanged(this.state, null);
        }
    }

    /** Host and port of "host" or "host:port". */
    static Object[] hostPort(String address) {
        int colon = address.lastIndexOf(':');
        if (colon > 0 && address.indexOf(':') == colon) {
            // A non-numeric port throws NumberFormatException, which each caller catches.
            return new Object[]{address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))};
        }
        return new Object[]{address, DEFAULT_PORT};
    }

    /** Asks the discovery address of the settings who is there, and lists the console that answers. */
    public void search(MixerType type, ConnectionProfile profile, Callback callback) throws ConnectException {
        this.type = type;
        this.callback = callback;
        this.cancelled = false;
        String address = this.session.settings.discoveryAddress;
        Object[] where;
        try {
            where = hostPort(address == null ? "" : address.trim());
        } catch (NumberFormatException e) {
            throw new ConnectException("The discovery address " + address + " is not valid");
        }
        // An empty or all-blank address trims to "", and hostPort returns that empty string as the
        // host.
        if (((String) where[0]).isEmpty()) {
            throw new ConnectException("No discovery address is set (Setup > Network)");
        }
        this.phase(ConnectionPhase.SEARCHING, "Searching " + address);
        this.consoles.clear();
        // The 2000 ms timeout covers both the connect and the hello reply; try-with-resources
        // closes the probe even on failure.
        try (ConsoleLink probe = ConsoleLink.open((String) where[0], (Integer) where[1], 2000)) {
            // hello throws IOException when the peer does not answer 'I', so a non-console
            // endpoint counts as not found. At most one entry is added, so a success reads "1
            // console(s) found".
            this.consoles.add(probe.hello());
            this.result = new ConnectResult(false, this.consoles.size() + " console(s) found");
        } catch (IOException e) {
            this.result = new ConnectResult(false, "No console found at " + address);
        }
        // The state is always left IDLE, whether the search found a console or not.
        this.phase(ConnectionPhase.IDLE, this.result.message);
    }

    /**
     * Leaves type and callback as an earlier search set them, so the model and firmware checks use
     * that search's type.
     */
    public void connect(DiscoveredConsole console) {
        this.cancelled = false;
        this.open(console.host, console.port);
    }

    public void connect(MixerType type, ConnectionProfile profile, Callback callback) {
        this.type = type;
        this.callback = callback;
        this.cancelled = false;
        Object[] where;
        try {
            where = hostPort(profile.address.trim());
        } catch (NumberFormatException e) {
            // A result is set so that awaitResult reports the failure instead of throwing.
            this.result = new ConnectResult(false, "Not connected");
            callback.onNetworkProblem(profile.address + " is not a valid address", null);
            return;
        }
        this.open((String) where[0], (Integer) where[1]);
    }

    private void open(String host, int port) {
        this.phase(ConnectionPhase.CONNECTING, "Connecting to " + host + ":" + port);
        try {
            // Uses a longer 3000 ms timeout than search; the link is kept until the caller closes
            // it.
            this.link = ConsoleLink.open(host, port, 3000);
            DiscoveredConsole console = this.link.hello();
            // A null type skips the check; otherwise the console's reported model must equal the
            // type's key exactly.
            if (this.type != null && !this.type.getKey().equals(console.model)) {
                this.link.close();
                this.result = new ConnectResult(false, "Model mismatch");
                this.phase(ConnectionPhase.IDLE, this.result.message);
                this.callback.onModelMismatch(new ModelMismatchException("The console at " + host + " is a '" + console.model
                        + "' console, not " + this.type.getName()));
                return;
            }
            // With no type, every firmware counts as supported and goes straight to accept.
            int support = this.type == null ? MixerType.FIRMWARE_SUPPORTED : this.type.firmwareSupport(console.firmware);
            if (support == MixerType.FIRMWARE_TOO_OLD) {
                this.link.close();
                this.result = new ConnectResult(false, "Firmware mismatch");
                this.phase(ConnectionPhase.IDLE, this.result.message);
                this.callback.onFirmwareTooOld(this.link, console);
            } else if (support == MixerType.FIRMWARE_UNTESTED) {
                // Nothing else happens until the screen calls proceed, so the phase stays
                // CONNECTING and the link stays open.
                this.callback.onUnsupportedFirmware(console, () -> this.accept(console));
            } else if (support == MixerType.FIRMWARE_TOO_NEW) {
                this.callback.onFirmwareTooNew(console, () -> this.accept(console));
            } else {
                this.accept(console);
            }
        } catch (IOException e) {
            // Cleared first, so that if the attempt was cancelled, awaitResult throws instead of
            // returning an older result.
            this.result = null;
            this.phase(ConnectionPhase.IDLE, "");
            // cancel closes the socket, and that close is what raised the exception here, so the
            // callback is not asked.
            if (!this.cancelled) {
                this.result = new ConnectResult(false, "Not connected");
                // Retry calls open again with the same host and port, and does not reset
                // cancelled.
                this.callback.onNetworkProblem("Could not connect to " + host + ":" + port + "\n" + e.getMessage() + "\nTry again?",
                        () -> this.open(host, port));
            }
        }
    }

    /** The console is taken as it is: the session goes on to login or sync. */
    private void accept(DiscoveredConsole console) {
        // A console that gave no name is named by its host address.
        this.result = new ConnectResult(true, "Connected to " + (console.name == null ? console.host : console.name));
        this.phase(ConnectionPhase.CONNECTED, this.result.message);
        // This lock is shared with cancel, so cancelled cannot change between the check and the
        // hand-over.
        synchronized (this) {
            if (!this.cancelled) {
                this.session.onConnected(this.link, console);
            }
        }
    }

    /** The outcome of the last search or connection; a cancelled attempt has none. */
    public ConnectResult awaitResult() throws SocketException {
        // Also throws when result is null after a failed open.
        if (this.cancelled || this.result == null) {
            throw new SocketException("Connection cancelled");
        }
        return this.result;
    }

    /** The session has ended: nothing is connected any more. */
    public void disconnected() {
        this.link = null;
        this.phase(ConnectionPhase.IDLE, "Disconnected");
    }

    /** Stops the attempt, ends the session begun so far and goes back to the home screen. */
    public void cancel() {
        // Taking the lock orders this write against accept's check of the flag.
        synchronized (this) {
            this.cancelled = true;
        }
        ConsoleLink open = this.link;
        // A link that is already CONNECTED belongs to the session, so it is left open here and
        // ended by the lifecycle close below.
        if (open != null && this.state.phase != ConnectionPhase.CONNECTED) {
            try {
                open.close();
            } catch (IOException e) {
                // already closed
            }
        }
        this.phase(ConnectionPhase.IDLE, "Cancelled");
        // Posted through UiTask, so the session is closed in a later task rather than on the
        // calling thread.
        new UiTask(this.session.lifecycle::close).post();
    }
}
