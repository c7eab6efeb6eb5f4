package blob.license;

/** Where loading the licences stands: 0 loading, 1 loaded, 2 failed (with the error). */
public final class ActivationStatus {
    public final int state;
    public final Throwable error;

    public ActivationStatus(int state, Throwable error) {
        this.state = state;
        this.error = error;
    }
}
