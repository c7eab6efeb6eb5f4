package blob.link;

import blob.timeline.Source;

/** Links the right side of a stereo pair to the left: the same group, the port after. */
public final class StereoLinker {
    public static void link(Source left, Source right, int offset, Object origin) {
        right.getEnd().set(left.getEnd().get(), origin);
        // The right side's start is the left's plus the offset, e.g. start 3 with offset 1 gives
        // 4.
        right.getStart().set(left.getStart().get() + offset, origin);
    }
}
