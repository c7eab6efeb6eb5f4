package blob.engine;

/** What a routing view's runtime runs in. */
public interface EngineContext {
}
