package blob.startup;

/** How an engine starts. */
public final class StartupParams {
    public final Options options = new Options();

    public static final class Options {
        /** True when the engine runs without a user interface. */
        public boolean headless;
    }
}
