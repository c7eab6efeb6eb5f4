package blob.engine;

/** A device of the console's audio engine. */
public interface EngineDevice {
}
