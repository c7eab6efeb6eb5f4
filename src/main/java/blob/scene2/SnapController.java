/*
 * Snaps a dragged or resized rect in place to the start, centre or end of the frame and of the
 * other visible items, and records the guide lines to draw. snap first clears the old guides, then
 * runs snapAxis once per axis. Each run takes the closest line within range, moves the rect onto
 * it, then seeks one more line that already lines up. Callers read horizontal and vertical after
 * each snap.
 */
package blob.scene2;

import blob.display.Screen;
import blob.geometry.Rect;
import blob.widget.Widget;

import java.util.List;

/**
 * Snaps a dragged item's edges and centre to those of the other items and of the frame, and
 * keeps the guide lines to draw: per axis, the line it snapped to and a second one that lines
 * up as well.
 */
final class SnapController {
    /**
     * Scaled by Screen.density in snapAxis, so at a density of 2 an edge snaps within 12 pixels.
     */
    private static final float RANGE = 6.0F;
    private final Rect frame;
    private final List<Widget> items;
    final Entry horizontal = new Entry();
    final Entry vertical = new Entry();

    /** The guides of one axis; a guide is a line of no width (vertical) or no height. */
    static final class Entry {
        boolean active;
        boolean hasSecondary;
        /**
         * The rects are reused from snap to snap and count only while active or hasSecondary is
         * set.
         */
        final Rect primary = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
        final Rect secondary = new Rect(0.0F, 0.0F, 0.0F, 0.0F);
    }

    SnapController(Rect frame, List<Widget> items) {
        this.frame = frame;
        this.items = items;
    }

    /**
     * Only the flags are reset, and the guide rects keep their old values.
     */
    void clear() {
        this.horizontal.active = false;
        this.horizontal.hasSecondary = false;
        this.vertical.active = false;
        this.vertical.hasSecondary = false;
    }

    /** Snaps the edges that the anchor moves (see SceneEditor.clampEdge). */
    void snap(Widget item, Rect rect, int anchor) {
        this.clear();
        // Anchor 0 moves the whole rect, 1 to 4 each move one edge and 5 to 8 two edges of a
        // corner. An axis on which no edge moves finds no match.
        boolean left = anchor == 0 || anchor == 1 || anchor == 5 || anchor == 6;
        boolean right = anchor == 0 || anchor == 2 || anchor == 7 || anchor == 8;
        boolean top = anchor == 0 || anchor == 3 || anchor == 5 || anchor == 7;
        boolean bottom = anchor == 0 || anchor == 4 || anchor == 6 || anchor == 8;
        this.snapAxis(this.horizontal, true, item, rect, anchor == 0, left, right);
        this.snapAxis(this.vertical, false, item, rect, anchor == 0, top, bottom);
    }

    private void snapAxis(Entry entry, boolean x, Widget item, Rect rect, boolean move, boolean low, boolean high) {
        // A candidate is taken only if strictly closer, so of equal ones the first wins, and the
        // frame is checked first.
        float best = RANGE * Screen.density;
        float delta = 0.0F;
        float line = 0.0F;
        Rect match = null;
        for (Rect other : this.others(item)) {
            for (int edge = 0; edge < 3; edge++) {
                // The centre is compared only when the whole rect moves, and when resizing only
                // the moving edge is compared.
                boolean moving = edge == 0 ? low : edge == 2 ? high : move;
                for (int side = 0; side < 3 && moving; side++) {
                    float d = at(other, x, side) - at(rect, x, edge);
                    if (Math.abs(d) < best) {
                        best = Math.abs(d);
                        delta = d;
                        line = at(other, x, side);
                        match = other;
                    }
                }
            }
        }
        if (match == null) {
            return;
        }
        // For example, with x 100, width 50 and a line at 105, delta is 5. A move gives x 105. A
        // moving left edge gives x 105 and width 45, keeping the right edge at 150.
        if (move) {
            shift(rect, x, delta);
        } else if (low) {
            shift(rect, x, delta);
            grow(rect, x, -delta);
        } else {
            grow(rect, x, delta);
        }
        entry.active = true;
        guide(entry.primary, x, line, rect, match);
        // Every edge of the snapped rect, moving or not, is tested, and a later hit overwrites an
        // earlier secondary.
        for (Rect other : this.others(item)) {
            for (int edge = 0; edge < 3; edge++) {
                for (int side = 0; side < 3; side++) {
                    float at = at(rect, x, edge);
                    if (Math.abs(at(other, x, side) - at) < 0.5F && Math.abs(at - line) >= 0.5F) {
                        entry.hasSecondary = true;
                        guide(entry.secondary, x, at, rect, other);
                    }
                }
            }
        }
    }

    /**
     * Returns fresh Rects, so snapping never changes the widgets themselves.
     */
    private List<Rect> others(Widget item) {
        List<Rect> others = new java.util.ArrayList<>();
        others.add(this.frame);
        for (Widget other : this.items) {
            if (other != item && other.visible) {
                others.add(new Rect(other.x, other.y, other.width, other.height));
            }
        }
        return others;
    }

    /** Start (0), centre (1) or end (2) of the rect on the axis. */
    private static float at(Rect rect, boolean x, int edge) {
        return x ? rect.x + rect.width * edge / 2.0F : rect.y + rect.height * edge / 2.0F;
    }

    private static void shift(Rect rect, boolean x, float delta) {
        if (x) {
            rect.x += delta;
        } else {
            rect.y += delta;
        }
    }

    private static void grow(Rect rect, boolean x, float delta) {
        if (x) {
            rect.width += delta;
        } else {
            rect.height += delta;
        }
    }

    /** A line at the position across the axis, spanning both rects. */
    private static void guide(Rect guide, boolean x, float at, Rect a, Rect b) {
        // On the x axis the guide is a vertical line at x = at, from the higher top to the lower
        // bottom of both rects.
        if (x) {
            guide.x = at;
            guide.y = Math.min(a.y, b.y);
            guide.width = 0.0F;
            guide.height = Math.max(a.bottom(), b.bottom()) - guide.y;
        } else {
            guide.x = Math.min(a.x, b.x);
            guide.y = at;
            guide.width = Math.max(a.right(), b.right()) - guide.x;
            guide.height = 0.0F;
        }
    }
}
