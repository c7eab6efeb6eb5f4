package blob.fx;

import blob.endpoint.Endpoint;

/** A unit of an effect rack, numbered in its rack. */
public final class EffectParam<T> implements Endpoint<T> {
    private final int index;

    public EffectParam(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return this.index;
    }
}
