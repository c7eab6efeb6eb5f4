package blob.base;

import java.io.IOException;

/**
 * A session's lifecycle and what it keeps before it ends.
 */
public abstract class BaseSession {
    public final Lifecycle lifecycle = new Lifecycle(this);

    /** Ends the session and goes back to the home screen. */
    public static final class Lifecycle {
        private final BaseSession session;

        Lifecycle(BaseSession session) {
            this.session = session;
        }

        public void close() {
            this.session.onClose();
        }
    }

    protected abstract void onClose();

    /** Keeps the settings (and the console's state) before the session ends. */
    public abstract void autosave() throws IOException;
}
