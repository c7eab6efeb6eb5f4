/*
 * Draws a group by drawing each member, in insertion order, inside the group's box, and snapshots
 * it as the list of its members' snapshots.
 */
package blob.elements;

import blob.model.SceneElement;
import blob.render.Canvas;

import java.util.ArrayList;
import java.util.List;

/** Elements held together; the members' positions and sizes are relative to the group. */
public final class GroupElement extends SceneElement {
    public final List<SceneElement> members = new ArrayList<>();

    public GroupElement(String name) {
        super("group", name, "");
    }

    public void addMember(SceneElement member) {
        this.members.add(member);
    }

    @Override
    public void draw(Canvas canvas, float x, float y, float width, float height, String label) {
        // Member positions and sizes are fractions of the group's box. A member at position x 0.5
        // with size x 0.25, in a box at x 100 and width 200, draws at x 200 with width 50. Each
        // member is labelled with its own name rather than the group's label.
        for (SceneElement member : this.members) {
            member.draw(canvas, x + member.position.x * width, y + member.position.y * height,
                    member.size.x * width, member.size.y * height, member.name);
        }
    }

    @Override
    protected List<Snapshot> memberSnapshots() {
        List<Snapshot> parts = new ArrayList<>();
        for (SceneElement member : this.members) {
            parts.add(member.snapshot());
        }
        return parts;
    }
}
