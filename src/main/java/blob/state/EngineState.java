package blob.state;

/** The state of a device engine: the session's description of it. */
public class EngineState {
    public Object descriptor;

    public void setDescriptor(Object descriptor) {
        this.descriptor = descriptor;
    }
}
