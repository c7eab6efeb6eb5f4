package blob.curves;

import blob.channel.ChannelStrip;
import blob.document.Document;
import blob.geometry.Point;
import blob.geometry.Rect;
import blob.graphics.Path;
import blob.levels.LevelSource;
import blob.observable.ObservableValue;
import blob.processors.AudioProcessor;
import blob.range.Range;
import blob.style.Dimens;
import blob.meter.MeterScale;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.transfer.CompressorTransfer;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A dynamics graph: a transfer curve or the marks of a gain scale, with the gain that its source gives. */
public class CurveView extends Widget {
    private static final Color CURVE = new Color(0.3F, 0.6F, 0.9F, 1.0F);
    /** The gain reduction that the view follows; null for none. */
    public LevelSource gainControl;
    /** The gain shown, in the units of the scale. */
    public float gain;
    private final MeterScale scale;
    private final CompressorTransfer transfer;
    private final boolean framed;
    /** The graph's area and the range of its values. */
    public final Area graph = new Area();
    private final Handle[] handles = {new Handle(), new Handle()};
    private Path path;
    private String title = "";
    private int dragged;
    private float startX;
    private float startY;

    public CurveView(UiContext context, MeterScale scale, boolean framed) {
        super(context);
        this.scale = scale;
        this.transfer = null;
        this.framed = framed;
    }

    public CurveView(UiContext context, CompressorTransfer transfer, boolean framed) {
        super(context);
        this.scale = null;
        this.transfer = transfer;
        this.framed = framed;
    }

    public CurveView(UiContext context, MeterScale scale) {
        this(context, scale, false);
    }

    /** A transfer curve that a processor's values draw, with handles to drag. */
    public CurveView(UiContext context, boolean framed) {
        this(context, (MeterScale) null, framed);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void attachChannel(ChannelStrip channel, Document<?> document) {
    }

    public void bind(AudioProcessor processor, ChannelStrip channel, Document<?> document) {
    }

    /** Draws the curve again from the values. */
    public void updateCurve() {
    }

    /** A handle was dragged from the start to the end point. */
    public void onHandleMoved(int index, Handle handle, float startX, float startY, float endX, float endY) {
    }

    /** Where the value lies in the graph's range, from 0 to 1. */
    protected final float positionOf(ObservableValue<Float> value) {
        return (value.get() - this.graph.range.min) / (this.graph.range.max - this.graph.range.min);
    }

    /** How far the knee lowers the curve, as a share of the height: at most the room above the threshold. */
    protected final float curveOffset(ObservableValue<Float> threshold, ObservableValue<Float> knee) {
        return Math.min(this.positionOf(knee), 1.0F - this.positionOf(threshold));
    }

    protected final Path createPath(int size) {
        return new Path(size);
    }

    protected final float toX(float position) {
        return position * this.graph.bounds.width;
    }

    protected final float toY(float position) {
        return (1.0F - position) * this.graph.bounds.height;
    }

    protected final Point pointAt(float position) {
        return new Point(this.graph.bounds.x + this.toX(position), this.graph.bounds.y + this.toY(position));
    }

    protected final void setHandle(int index, float x, float y) {
        this.handles[index].x = x;
        this.handles[index].y = y;
    }

    protected final void setPath(Path path) {
        this.path = path;
    }

    /** Sets the value to the position of x across the graph. */
    protected final void applyX(ObservableValue<Float> value, float x) {
        this.set(value, (x - this.graph.bounds.x) / this.graph.bounds.width);
    }

    /** Sets the knee to how far y lies below the curve's point at the ratio. */
    protected final void applyY(ObservableValue<Float> ratio, ObservableValue<Float> knee, float y) {
        this.set(knee, (y - this.graph.bounds.y - this.toY(this.positionOf(ratio))) / this.graph.bounds.height);
    }

    private void set(ObservableValue<Float> value, float position) {
        Range range = this.graph.range;
        value.set(range.min + Math.max(0.0F, Math.min(1.0F, position)) * (range.max - range.min), this);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this.graph.bounds = new Rect(x, y, width, height);
        super.setBounds(x, y, width, height);
        if (this.path != null) {
            this.updateCurve();
        }
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.dragged = Math.abs(screenX - this.handles[0].x) <= Math.abs(screenX - this.handles[1].x) ? 0 : 1;
        this.startX = screenX;
        this.startY = screenY;
        return this.path != null;
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        this.onHandleMoved(this.dragged, this.handles[this.dragged], this.startX, this.startY, screenX, screenY);
    }

    public void setState(LevelSource source) {
        this.gainControl = source;
        this.updateGain();
    }

    /** Reads the gain from the source. */
    public void updateGain() {
        if (this.gainControl != null) {
            this.gain = this.gainControl.getValue();
        }
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        this.updateGain();
        if (this.framed) {
            canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        }
        if (this.transfer != null) {
            for (int i = 0; i < 64; ++i) {
                float in = i / 63.0F;
                canvas.fillRect(this.x + in * this.width, this.y + (1.0F - this.transfer.output(in)) * this.height, 2.0F, 2.0F, CURVE);
            }
            canvas.fillRect(this.x, this.y + this.height * (1.0F - this.gain), this.width, 2.0F, TextColors.secondary);
            return;
        }
        if (this.scale == null) {
            canvas.drawText(this.title, this.x, this.y, this.width, Dimens.lineHeight, TextColors.secondary, 1, false);
            for (int i = 1; this.path != null && i < this.path.points.size(); ++i) {
                Point a = this.path.points.get(i - 1);
                Point b = this.path.points.get(i);
                for (float t = 0; t <= 1.0F; t += 0.05F) {
                    canvas.fillRect(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, 2.0F, 2.0F, CURVE);
                }
            }
            for (Handle handle : this.handles) {
                canvas.drawRect(handle.x - 4.0F, handle.y - 4.0F, 8.0F, 8.0F, TextColors.normal);
            }
            return;
        }
        float[] values = this.scale.getValues();
        float bottom = values[values.length - 1];
        for (float value : values) {
            canvas.fillRect(this.x, this.y + this.height * value / bottom, this.width * 0.1F, 1.0F, TextColors.secondary);
        }
        canvas.fillRect(this.x, this.y, this.width, this.height * Math.min(1.0F, Math.abs(this.gain / bottom)), CURVE);
    }

    /** A draggable point of the curve. */
    public static final class Handle {
        public float x;
        public float y;
    }

    /** Where the graph lies and what range its values have. */
    public static final class Area {
        public Rect bounds = new Rect(0, 0, 0, 0);
        public Range range;

        public void setRange(Range range) {
            this.range = range;
        }
    }
}
