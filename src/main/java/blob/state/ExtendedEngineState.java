package blob.state;

/** The state of an engine variant with DCA groups. */
public final class ExtendedEngineState extends EngineState {
}
