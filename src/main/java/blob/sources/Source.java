package blob.sources;

import blob.params.ParamGroup;

/** A source of the strips' signals (such as their direct outs), with the processor that holds its global parameters. */
public final class Source<T> {
    public final ParamGroup processor;

    public Source(ParamGroup processor) {
        this.processor = processor;
    }
}
