package blob.knobs;

import blob.binding.StripReference;
import blob.formats.Formats;
import blob.observable.ObservableValue;
import blob.range.Range;
import blob.render.Canvas;
import blob.state.EffectState;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A knob for a value from 0 to 1: dragging up turns it up. */
public class Knob extends Widget {
    private static final Color TRACK = new Color(0.22F, 0.23F, 0.26F, 1.0F);
    private static final Color FILL = new Color(0.3F, 0.6F, 0.9F, 1.0F);
    /** The strip the knob belongs to. */
    public StripReference reference;
    private ObservableValue<Float> value;
    private String label = "";
    private boolean enabled = true;
    private float lastY;
    private View.Size preferred;
    /**
     * Each knob starts in a group of its own; join merges groups.
     */
    private SizeGroup sizeGroup = new SizeGroup();
    private Formats.Decimal formatter;

    public Knob(UiContext context) {
        super(context);
        this.sizeGroup.add(this);
    }

    /** Shows and turns the value, named by the label. */
    public void bind(ObservableValue<Float> value, String label) {
        this.value = value;
        this.label = label;
        // Binding enables the knob again even if it had been disabled.
        this.enabled = true;
    }

    /** Shows and turns the value, named by its spec's label; without one, the knob hides. */
    public void bind(ObservableValue<Float> value) {
        this.bind(value, value == null || value.getSpec() == null ? "" : value.getSpec().getLabel());
        // With a null value the label is empty and the knob hides.
        this.setVisible(value != null);
    }

    /** Shows and turns the effect's value of the key. */
    public void bind(EffectState state, String key) {
        this.bind(state.<Float>get(key), key);
    }

    public void setFormatter(Formats.Decimal formatter) {
        this.formatter = formatter;
    }

    public void bindValue(ObservableValue<Float> value) {
        this.bind(value, "");
    }

    @Override
    public void unbind() {
        // The label stays; the knob then draws it without a fill and ignores touches.
        this.value = null;
    }

    /** The size the knob asks for; knobs of one size group all take the latest. */
    public void setSize(float width, float height) {
        // Sets the size on every knob of the group, this one included.
        for (Knob knob : this.sizeGroup) {
            knob.preferred = new View.Size(width, height);
        }
    }

    public SizeGroup layoutGroup() {
        return this.sizeGroup;
    }

    @Override
    public View.Size getPreferredSize() {
        return this.preferred != null ? this.preferred : super.getPreferredSize();
    }

    /** Knobs that share one size. */
    public static final class SizeGroup extends java.util.ArrayList<Knob> {
        /** Takes the other group's knobs into this one; all take the size that either group has. */
        public void join(SizeGroup other) {
            // Takes this group's size if its first knob has one, else the other group's; both
            // groups must be non-empty or get(0) throws.
            View.Size size = this.get(0).preferred != null ? this.get(0).preferred : other.get(0).preferred;
            for (Knob knob : other) {
                // The other group's knobs now point to this group, so a later setSize reaches all
                // of them.
                knob.sizeGroup = this;
            }
            this.addAll(other);
            for (Knob knob : this) {
                knob.preferred = size;
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Turns the value by the amount, kept between 0 and 1. */
    public void turn(float amount) {
        if (this.enabled && this.value != null) {
            // Clamped in normalized terms, e.g. position 0.95 turned by 0.1 gives 1.0.
            float position = Math.max(0.0F, Math.min(1.0F, this.position() + amount));
            // A value with a Range gets the normalized position mapped back into its range; any
            // other value is set to the position itself.
            this.value.set(this.value.getSpec() instanceof Range ? ((Range) this.value.getSpec()).fromNormalized(position) : position, this);
        }
    }

    /** Where the value is on the knob's travel: its place in its range, or the value itself. */
    private float position() {
        return this.value.getSpec() instanceof Range ? this.value.getSpec().toNormalized(this.value.get()) : this.value.get();
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.lastY = screenY;
        // Only an enabled, bound knob takes the touch.
        return this.enabled && this.value != null;
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        // Screen y grows downward, so a drag up turns the value up; 200 pixels is the full travel,
        // e.g. 50 up adds 0.25.
        this.turn((this.lastY - screenY) / 200.0F);
        this.lastY = screenY;
    }

    /** The label, with the value when a formatter is set. */
    protected String getText() {
        // Without a formatter or a value, only the label shows.
        return this.formatter == null || this.value == null ? this.label : this.label + " " + this.formatter.format(this.value.get());
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(this.x, this.y, this.width, this.height, TRACK);
        if (this.value != null) {
            // a value outside its travel fills no further than the knob's box
            canvas.fillRect(this.x, this.y, this.width * Math.max(0.0F, Math.min(1.0F, this.position())), this.height, FILL);
        }
        canvas.drawText(this.getText(), this.x, this.y, this.width, this.height, this.enabled ? TextColors.normal : TextColors.secondary, 1, false);
    }
}
