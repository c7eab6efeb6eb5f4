/*
 * Models channels in a routing tree, each with a start and width, an ordered list of input spans
 * and child channels. It also cuts any list of Routables into chunks of a fixed width.
 * splitOversized breaks items wider than the limit into offset segments. splitToChunks can then
 * pair a mono segment with a following stereo segment. ChunkBuilder packs segments into
 * consecutive full chunks, joining adjacent pieces of the same id, and Chunk.describe turns a
 * chunk into a label.
 */
package blob.routing4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Channel extends ChannelBase implements Routable {
    /**
     * When set, computeWidth doubles the width unless fixedWidth takes precedence.
     */
    public boolean stereo;

    public Channel parent;
    /**
     * The order of this list matters: matchesInputs compares ids position by position.
     */
    public List<Span> inputs = new ArrayList<>();
    public final List<Channel> children = new ArrayList<>();
    public int fixedWidth;


    // Type 0 = Input Channel
    // Type 1 = Aux Send
    // Type 2 = FX Send
    // Type 3 = FX Return

    // Type 4 = Mix Bus
    // Type 5 = Group Bus
    // Type 6 = Main Bus
    // Type 7 = Matrix Bus
    // Type 8 = DCA
    public static String typeName(int i) {
        // Ids outside 0 to 8 come back as their decimal text, so 12 gives "12".
        return switch (i) {
            case 0 -> "Input";
            case 1 -> "Aux";
            case 2 -> "FX send";
            case 3 -> "FX return";
            case 4 -> "Mix";
            case 5 -> "Group";
            case 6 -> "Main";
            case 7 -> "Matrix";
            case 8 -> "DCA";
            default -> String.valueOf(i);
        };
    }

    /**
     * Copies ids, names, start and width through ChannelBase, plus stereo, parent and fixedWidth.
     * The parent is the same object, not a copy. The inputs and children lists start empty.
     */
    public Channel(Channel other) {
        super(other);
        this.stereo = other.stereo;
        this.parent = other.parent;
        this.fixedWidth = other.fixedWidth;
    }

    public Channel(String shortName, String name, int id) {
        super(shortName, name, id);
    }

    public Channel(String shortName, String name, int id, int group) {
        super(shortName, name, id, group);
    }

    public Channel(String shortName, String name, int id, int group, boolean stereo) {
        super(shortName, name, id, group);
        this.stereo = stereo;
    }

    @Override
    public final int getStart() {
        return start;
    }

    /**
     * A whole channel always begins at its own first slot. Segment overrides this for partial
     * pieces.
     */
    @Override
    public final int getOffset() {
        return 0;
    }

    @Override
    public final int getSourceOffset() {
        return 0;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final boolean isStereo() {
        return stereo;
    }

    @Override
    public final Routable getParent() {
        return parent;
    }

    @Override
    public final int getId() {
        return channelId;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * A plain Span covers the channel's full width starting at 0.
     */
    public final void addInput(Channel channel) {
        inputs.add(new Span(channel));
    }

    /**
     * Matches by reference and inserts after the first hit only. If the channel after is not in
     * the list, nothing is added.
     */
    public final void insertInputAfter(Channel after, Channel channel) {
        for (int i = 0; i < inputs.size(); i += 1) {
            if (inputs.get(i).channel == after) {
                inputs.add(i + 1, new Span(channel));
                break;
            }
        }
    }

    public final void addSend(Channel channel) {
        // Adds a span of length 1 starting at slot 2 of the channel.
        inputs.add(new Span.OffsetSpan(channel, 1, 2));
    }

    /**
     * Puts the span at the front of the list, covering length slots from slot 0.
     */
    public final void prependSend(Channel channel, int length) {
        inputs.add(0, new Span.OffsetSpan(channel, length, 0));
    }

    /**
     * Removes only the first span whose channel is the same object as the argument.
     */
    public final void removeInput(Channel channel) {
        for (int i = 0; i < inputs.size(); i += 1) {
            if (inputs.get(i).channel == channel) {
                inputs.remove(i);
                break;
            }
        }
    }

    /**
     * Unlike removeInput, this compares ids, so a copy made by the copy constructor also matches.
     */
    public final boolean containsId(int channelId) {
        for (int i = 0; i < inputs.size(); i++) {
            if (inputs.get(i).channel.channelId == channelId) {
                return true;
            }
        }
        return false;
    }

    public final Span findInput(int id) {
        for (Span b : inputs) {
            if (b.channel.channelId == id) {
                return b;
            }
        }
        return null;
    }

    /**
     * True only when both lists hold the same channel ids in the same order. Span starts and
     * lengths are not compared.
     */
    public final boolean matchesInputs(List<Span> list) {
        if (inputs.size() != list.size()) {
            return false;
        } else {
            for (int i = 0; i < list.size(); i += 1) {
                if (list.get(i).channel.channelId != inputs.get(i).channel.channelId) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * With width 3: fixedWidth 4 gives 4, whether or not the channel is stereo. With fixedWidth 0,
     * stereo gives 6 and mono gives 3. A width of 0 always gives 0.
     */
    public final int computeWidth() {
        if (width > 0 && fixedWidth > 0) return fixedWidth;
        else if (stereo) return width << 1;
        else return width;
    }


    /**
     * Returns a new channel that takes its id from the first argument as passed, before sorting.
     * Its start is the smallest start and its width the sum of widths, among inputs with nonzero
     * width. For example, (start 8, width 2) and (start 4, width 4) give start 4, width 6. Gaps
     * between inputs are not counted. If every width is zero, start stays Integer.MAX_VALUE. An
     * empty argument list throws.
     */
    public static Channel merge(Channel... nodes) {
        int start = Integer.MAX_VALUE, length = 0;
        int parent = nodes[0].channelId;
        // Sorts a clone, so the caller's array keeps its order.
        Arrays.sort(nodes = nodes.clone(), (a, b) -> a.start - b.start);

        for (Channel i : nodes) {
            if (i.width == 0) continue;

            start = Math.min(start, i.start);
            length += i.width;
        }

        Channel out = new Channel("", "", parent);
        out.start = start;
        out.width = length;
        return out;
    }

    /**
     * Splits items wider than {@code width} into several chunks and, for more than six items,
     * joins stereo halves into pairs where they fit.
     * Each chunk records which segment of its source item it represents.
     */
    public static <T extends Routable> List<Chunk<T>> splitToChunks(List<T> widgets, int width) {
        // An item exactly as wide as the limit stays in one piece.
        var chunks = splitOversized(widgets, width);

        // Groups mono channels to stereo pairs if that would be possible.
        return (widgets.size() > 6)
                ? mergeStereoPairs(chunks, width)
                : chunks;
    }

    /**
     * Packs all items end to end into chunks of exactly width slots; only the last chunk may be
     * shorter.
     */
    public static <T extends Routable> List<Chunk<T>> layout(List<T> list, int width) {
        return new ChunkBuilder<T>().fill(list, width);
    }

    static <T extends Routable> List<Chunk<T>> splitItem(T item, int width) {
        List<Chunk<T>> list = new ArrayList<>();

        // Ceiling division: an item of width 10 with limit 4 yields 3 chunks of widths 4, 4 and 2.
        // Their offsets are the item's offset plus 0, 4 and 8.
        int chunkCount = (item.getWidth() + (width - 1)) / width;
        int remainingWidth = item.getWidth();
        for (int i = 0; i < chunkCount; i++) {
            Segment chunk = new Segment(item);
            chunk.offset = item.getOffset() + i * width;
            chunk.sourceOffset = item.getSourceOffset() + i * width;
            chunk.width = Math.min(width, remainingWidth);

            list.add(new Chunk<>(item, Collections.singletonList(chunk)));
            remainingWidth -= width;
        }
        return list;
    }

    public static <T extends Routable> List<Chunk<T>> splitOversized(List<T> list, int width) {
        List<Chunk<T>> parts = new ArrayList<>();

        for (T w : list) {
            if (w.getWidth() > width) {
                parts.addAll(splitItem(w, width));
            } else {
                parts.add(new Chunk<>(w, Collections.singletonList(new Segment(w))));
            }
        }

        return parts;
    }

    /**
     * A mono segment opens its own chunk and becomes the pairing candidate. A later stereo segment
     * joins that chunk only if its item's parent has the candidate's id and the two widths
     * together fit the limit. Pairing clears the candidate, so a mono chunk takes at most one
     * partner. Any other stereo segment gets a chunk of its own.
     */
    private static <T extends Routable> List<Chunk<T>> mergeStereoPairs(List<Chunk<T>> list, int width) {
        List<Chunk<T>> merged = new ArrayList<>();

        List<Segment> presetSeq = null;
        Segment prev = null;
        for (var chunk : list) {
            for (Segment part : chunk.segments) {
                if (!chunk.item.isStereo()) {
                    prev = part;
                    presetSeq = new ArrayList<>();
                    presetSeq.add(part);
                    merged.add(new Chunk<>(chunk.item, presetSeq));
                    continue;
                }

                // prev is set whenever presetSeq is, so it is non-null here.
                if (presetSeq != null
                        && (chunk.item.getParent() != null) && (chunk.item.getParent().getId() == prev.getId())
                        && ((prev.width + part.width) <= width)) {
                    // A copy of the segment is added, so the original part is not shared between
                    // chunks.
                    presetSeq.add(new Segment(part));
                    presetSeq = null;
                    prev = null;
                } else {
                    merged.add(new Chunk<>(chunk.item, Collections.singletonList(part)));
                }
            }
        }

        return merged;
    }

    /**
     * Chunks produced by ChunkBuilder have a null item, because one chunk can hold segments from
     * several sources.
     */
    public final static class Chunk<T extends Routable> {
        public final T item;
        public final List<Segment> segments;

        public Chunk(T item, List<Segment> segments) {
            this.item = item;
            this.segments = segments;
        }

        /**
         * Joins segment labels with " / ". A whole segment shows just its name. A partial one
         * shows its 1-based range, so offset 4 with width 3 gives "Name 5-7" and width 1 gives
         * "Name 5". Consecutive whole segments with the same id are shown once.
         */
        public final String describe() {
            StringBuilder o = new StringBuilder();

            Segment prev = null;
            boolean prevFull = false;
            for (int i = 0; i < segments.size(); i++) {
                Segment chunk = segments.get(i);
                boolean full = chunk.offset == 0 && chunk.width == chunk.source.getWidth();
                if ((prev != null) && full && prevFull && (chunk.getId() == prev.getId())) {
                    continue;
                }

                prev = chunk;
                prevFull = full;

                if (o.length() > 0) o.append(" / ");
                if (full) {
                    o.append(chunk.getName());
                } else {
                    o.append(chunk.getName()).append(" ").append(chunk.offset + 1);
                    if (chunk.width > 1) {
                        o.append("-").append(chunk.offset + chunk.width);
                    }
                }
            }
            return o.toString();
        }
    }

    /**
     * A sub-range of another Routable. The offset, source offset and width can be changed;
     * everything else, including getStart, is read from the source without any offset applied.
     */
    public final static class Segment implements Routable {
        public final Routable source;
        public int width;
        public int offset;
        public int sourceOffset;

        /**
         * Wrapping a Segment keeps that Segment as source, so id and name still resolve through to
         * the original item.
         */
        public Segment(Routable item) {
            this.source = item;
            this.width = item.getWidth();
            this.offset = item.getOffset();
            this.sourceOffset = item.getSourceOffset();
        }

        @Override
        public final int getOffset() {
            return offset;
        }

        @Override
        public final int getSourceOffset() {
            return sourceOffset;
        }


        @Override
        public final int getStart() {
            return source.getStart();
        }

        @Override
        public final int getWidth() {
            return width;
        }

        @Override
        public final boolean isStereo() {
            return source.isStereo();
        }

        @Override
        public final Routable getParent() {
            return source.getParent();
        }

        @Override
        public final int getId() {
            return source.getId();
        }

        @Override
        public final String getName() {
            return source.getName();
        }
    }

    /**
     * Holds state across calls and fill never clears it, so each instance should lay out a single
     * list.
     */
    static final class ChunkBuilder<T extends Routable> {
        final List<Chunk<T>> chunks = new ArrayList<>();
        int filled = 0;
        Chunk<T> current = new Chunk<>(null, new ArrayList<>());
        /**
         * The segment most recently added to the current chunk. A following contiguous piece of
         * the same id extends it instead of being added.
         */
        Segment last = null;
        private int size;

        public final List<Chunk<T>> fill(List<T> list, int chunkSize) {
            this.size = chunkSize;

            for (var i : splitOversized(list, chunkSize)) {
                for (var seg : i.segments) {
                    addSegment(seg);
                }
            }
            // A trailing part-filled chunk is kept; an empty one is not added.
            if (filled > 0) chunks.add(current);
            return chunks;
        }

        private void addSegment(Segment segment) {
            int remWidth = size - filled;
            if (segment.width <= remWidth) { // fits in this chunk
                // With last at offset 0, width 2 and an incoming segment of the same id at offset
                // 2, width 3, last grows to width 5 and the incoming segment is dropped.
                if ((last != null) && (last.getId() == segment.getId()) && ((last.offset + last.width) == segment.offset)) {
                    last.width += segment.width;
                } else {
                    current.segments.add(segment);
                    last = segment;
                }
                filled += segment.width;
                // A full chunk is closed and a fresh one started, so filled stays below size
                // between calls.
                if (filled == size) {
                    chunks.add(current);
                    current = new Chunk<>(null, new ArrayList<>());
                    filled = 0;
                    last = null;
                }
            } else { // split oversized item into multiple chunks
                // remWidth is positive here because a full chunk is always closed right away. For
                // example, with size 8, filled 5 and a segment of width 6, the pieces have widths
                // 3 and 3. The first completes this chunk and the second starts the next.
                var pieces = splitItem(segment, remWidth);
                for (var j : pieces) {
                    addSegment(j.segments.get(0));
                }
            }
        }
    }
}
