package blob.link;

import blob.timeline.Source;

/** Stereo linking of sources: the linked source takes the group and the next port. */
public final class SourceLinks {
    public static void connect(Source source, Source linked, int offset, Object tag) {
        linked.getEnd().set(source.getEnd().get(), tag);
        linked.getStart().set(source.getStart().get() + offset, tag);
    }
}
