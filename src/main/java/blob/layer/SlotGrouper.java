/*
 * Splits the routing's input channels into slot groups of at most maxCap ids, each with a label
 * under 11 characters. Entries are cut into segments that are collected in pending lists and
 * flushed as a LayerSpec when the group fills, when the label would grow too long, or when the
 * rest of an entry fits in one group. The result list accumulates across calls, so the shown code
 * creates a new grouper per call.
 */
package blob.layer;

import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;
import blob.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class SlotGrouper {
    private final List<Integer> pendingIndices = new ArrayList<>();
    private final List<Segment> pendingSegments = new ArrayList<>();
    private final List<LayerSpec> groups = new ArrayList<>();

    /**
     * Example, maxCap 4: "Drums" of width 6 at start 0 yields "Drums 1-4" with ids 0 to 3. The
     * remaining "Drums 5-6" is pending when "Bass" (width 2) arrives. Adding it would make "Drums
     * 5-6/Bass", which is over 10 characters, so "Drums 5-6" is flushed and "Bass" forms its own
     * group.
     */
    public final List group(ChannelList inputList,
                                                         int maxCap) {
        for (ChannelBase entry : (ChannelList<ChannelBase>) inputList) {
            int offset = 0;
            while (offset < entry.width) {
                int chunk = segmentLength(entry, offset, maxCap);
                Segment segment = new Segment(entry, offset, chunk);

                // Split if this segment would overflow the label length
                if (!pendingSegments.isEmpty()) {
                    List<Segment> candidate = new ArrayList<>(pendingSegments);
                    candidate.add(segment);
                    if (formatSegments(candidate).length() > 10) {
                        flushGroup();
                        chunk = segmentLength(entry, offset, maxCap);
                        segment = new Segment(entry, offset, chunk);
                    }
                }

                // Start a new group when the rest of the entry fits in one
                int remaining = entry.width - offset;
                // The rest of the entry would have been split across two groups but fits in one,
                // so the current group is flushed to keep it whole.
                if (chunk < remaining && remaining <= maxCap) {
                    flushGroup();
                    chunk = segmentLength(entry, offset, maxCap);
                    segment = new Segment(entry, offset, chunk);
                }

                pendingSegments.add(segment);
                for (int i = 0; i < chunk; i++) {
                    pendingIndices.add(offset + entry.start + i);
                }
                offset += chunk;

                if (pendingIndices.size() >= maxCap) flushGroup();
            }
            // A group holding two segments is closed after an entry ends, so a group never
            // collects a third segment at this point.
            if (pendingSegments.size() == 2) {
                flushGroup();
            }
        }
        // Flush partial group if we have entries
        if (!pendingIndices.isEmpty()) flushGroup();

        return groups;
    }

    /**
     * Takes the smaller of the entry's remaining width and the free slots in the current group.
     */
    private int segmentLength(ChannelBase entry, int offset, int maxCap) {
        int remaining = entry.width - offset;
        int freeSlots = maxCap - pendingIndices.size();
        return Math.min(remaining, freeSlots);
    }

    private void flushGroup() {
        int[] indices = new int[pendingIndices.size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = pendingIndices.get(i);
        }
        String name = formatSegments(pendingSegments);
        groups.add(new LayerSpec(name, indices));
        pendingIndices.clear();
        pendingSegments.clear();
    }

    private static String formatSegments(List<Segment> segments) {
        List<String> parts = new ArrayList<>();
        for (Segment segment : segments) {
            if (segment.coversEntry()) {
                parts.add(segment.entry.name);
            } else {
                // Partial segments are labelled with 1-based inclusive ranges, for example offset
                // 4 and length 2 give "5-6".
                parts.add(segment.entry.name + " " + (segment.start + 1) + "-" + (segment.start + segment.length));
            }
        }
        return StringUtil.join("/", parts);
    }

    static final class Segment {
        public final ChannelBase entry;
        public int start;
        public int length;

        Segment(ChannelBase entry, int start, int length) {
            this.entry = entry;
            this.start = start;
            this.length = length;
        }

        public final boolean coversEntry() {
            return length == entry.width;
        }
    }
}
