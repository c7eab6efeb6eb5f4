package blob.model;

import blob.geometry.Vec;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.List;

/**
 * An element of a scene document: a control placed on the layout. Position and size are in
 * units of the document's frame (0 to 1).
 */
public class SceneElement {
    private static final Color FACE = new Color(0.22F, 0.3F, 0.38F, 1.0F);
    private static final Color EDGE = new Color(0.5F, 0.6F, 0.7F, 1.0F);
    private static int lastId;
    public final String kind;
    public final String name;
    public final String text;
    public int id;
    public final Vec position = new Vec(0.1F, 0.1F);
    public final Vec size = new Vec(0.2F, 0.1F);
    public boolean locked;

    public SceneElement(String kind, String name, String text) {
        this.kind = kind;
        this.name = name;
        this.text = text;
        this.refreshId();
    }

    /** The view of the element: a plain box with its name; label, if given, stands for the name. */
    public Widget createView(UiContext context, boolean editing, String label) {
        String shown = label != null ? label : this.text.isEmpty() ? this.name : this.name + "\n" + this.text;
        return new Widget(context) {
            @Override
            public void draw(Canvas canvas, float parentAlpha) {
                SceneElement.this.draw(canvas, this.x, this.y, this.width, this.height, shown);
                if (editing) {
                    canvas.drawRect(this.x, this.y, this.width, this.height, EDGE);
                }
            }
        };
    }

    /** Draws the element in the given box. */
    public void draw(Canvas canvas, float x, float y, float width, float height, String label) {
        canvas.fillRect(x, y, width, height, FACE);
        canvas.drawText(label, x, y, width, height, TextColors.normal, 1, true);
    }

    public Vec getMinSize() {
        return new Vec(0.02F, 0.02F);
    }

    public Vec getMaxSize() {
        return new Vec(1.0F, 1.0F);
    }

    public final Snapshot snapshot() {
        return new Snapshot(this, this.memberSnapshots());
    }

    /** The snapshots of the elements this one holds. */
    protected List<Snapshot> memberSnapshots() {
        return List.of();
    }

    /** Gives the element a new id, as a copy needs. */
    public void refreshId() {
        this.id = ++lastId;
    }

    /** The element's data at one moment; the document's factory builds the element again from it. */
    public static final class Snapshot {
        final String kind;
        final String name;
        final String text;
        final int id;
        final float x;
        final float y;
        final float width;
        final float height;
        final boolean locked;
        final List<Snapshot> members;

        Snapshot(SceneElement element, List<Snapshot> members) {
            this.kind = element.kind;
            this.name = element.name;
            this.text = element.text;
            this.id = element.id;
            this.x = element.position.x;
            this.y = element.position.y;
            this.width = element.size.x;
            this.height = element.size.y;
            this.locked = element.locked;
            this.members = members;
        }
    }
}
