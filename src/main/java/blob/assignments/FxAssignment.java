package blob.assignments;

import blob.fx.FxModel;

/** The effect that an insert holds. */
public final class FxAssignment {
    public final FxModel<?> fx;

    public FxAssignment(FxModel<?> fx) {
        this.fx = fx;
    }
}
