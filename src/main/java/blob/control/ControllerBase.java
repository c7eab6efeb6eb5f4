package blob.control;

/** Controls one channel of a console; its view shows the channel's sections. */
public abstract class ControllerBase<S> {
    public final S state;

    protected ControllerBase(S state) {
        this.state = state;
    }

    public abstract Object createView();
}
