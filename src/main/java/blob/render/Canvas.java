/*
 * Draws 2D shapes, text, image regions and point paths with libGDX, in a y-down space whose size
 * begin sets for each frame. Every call offsets its coordinates by the shared transform, which
 * push and pop save and restore. clipBegin and clipEnd keep a stack of absolute clip boxes, each
 * one narrowed to its enclosing box and applied as a GL scissor. begin must run first in each
 * frame: it creates the batch, the shape renderer and a flipped font once, sets their projection
 * and resets the transform. Until a GL context exists these stay null, and every drawing call does
 * nothing.
 */
package blob.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Draws with libGDX, top-left origin and y growing down. The batch, shapes and font are
 * made on the render thread when the first frame is drawn; without a display nothing is drawn.
 */
public final class Canvas {
    /**
     * This offset is added to every coordinate drawn; begin resets it to 0,0, and push and pop let
     * it nest.
     */
    public final Transform transform = new Transform();
    /**
     * Holds saved transform offsets as {x, y}; pop on an empty stack throws, so each pop needs a
     * matching push.
     */
    private final Deque<float[]> stack = new ArrayDeque<>();
    /**
     * Holds the active clip boxes as absolute {left, top, right, bottom}; the top box is the
     * scissor in force.
     */
    private final Deque<float[]> clips = new ArrayDeque<>();
    private SpriteBatch batch;
    private ShapeRenderer shapes;
    private BitmapFont font;
    private final GlyphLayout glyphs = new GlyphLayout();
    /**
     * setColor sets this colour, and regions, paths and blank fills use it; drawRect, fillRect and
     * drawText take their own colour.
     */
    private final Color color = new Color(Color.WHITE);
    private float width;
    private float height;

    public static final class Transform {
        public float x;
        public float y;

        public void reset() {
            this.x = 0.0F;
            this.y = 0.0F;
        }
    }

    /** Starts a frame of the given size. */
    public void begin(float width, float height) {
        if (Gdx.gl == null) {
            return;
        }
        if (this.batch == null) {
            this.batch = new SpriteBatch();
            this.shapes = new ShapeRenderer();
            this.font = new BitmapFont(true);
        }
        this.width = width;
        this.height = height;
        // Bottom is height and top is 0, so y grows downwards; the font is made flipped to match.
        Matrix4 projection = new Matrix4().setToOrtho(0.0F, width, height, 0.0F, 0.0F, 1.0F);
        this.batch.setProjectionMatrix(projection);
        this.shapes.setProjectionMatrix(projection);
        this.transform.reset();
    }

    public void push() {
        this.stack.push(new float[]{this.transform.x, this.transform.y});
    }

    public void pop() {
        float[] saved = this.stack.pop();
        this.transform.x = saved[0];
        this.transform.y = saved[1];
    }

    public void fillRect(float x, float y, float w, float h, Color color) {
        if (this.shapes == null) {
            return;
        }
        Gdx.gl.glEnable(0x0BE2);
        this.shapes.begin(ShapeRenderer.ShapeType.Filled);
        this.shapes.setColor(color);
        this.shapes.rect(x + this.transform.x, y + this.transform.y, w, h);
        this.shapes.end();
    }

    public void drawRect(float x, float y, float w, float h, Color color) {
        if (this.shapes == null) {
            return;
        }
        this.shapes.begin(ShapeRenderer.ShapeType.Line);
        this.shapes.setColor(color);
        this.shapes.rect(x + this.transform.x, y + this.transform.y, w, h);
        this.shapes.end();
    }

    /** Draws text in the box, vertically centred; wrap breaks it over lines. */
    public void drawText(String text, float x, float y, float w, float h, Color color, int align, boolean wrap) {
        if (this.batch == null || text == null) {
            return;
        }
        // The scale is set before each layout, so text follows the current unit size.
        this.font.getData().setScale(blob.style.Dimens.unit * 1.2F);
        // An align of 0 means left; any other value centres the text within w.
        this.glyphs.setText(this.font, text, color, w, align == 0 ? Align.left : Align.center, wrap);
        // Example: a box height of 20 and a text height of 12 put the top at y + 4; taller text is
        // clamped to start at the box top.
        float top = y + this.transform.y + Math.max(0.0F, (h - this.glyphs.height) / 2.0F);
        this.batch.begin();
        this.font.draw(this.batch, this.glyphs, x + this.transform.x, top);
        this.batch.end();
    }

    /** The colour of the regions drawn next, as packed float bits. */
    public void setColor(float bits) {
        Color.abgr8888ToColor(this.color, bits);
    }

    /** Draws a region at its own size: a path region as its lines, a textured one as its image. */
    public void draw(TextureRegion region, float x, float y) {
        if (this.shapes == null) {
            return;
        }
        if (region instanceof PathRegion path) {
            this.shapes.begin(path.area ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line);
            this.shapes.setColor(this.color);
            // Each pair of neighbouring points makes one segment, so six floats give three points
            // and two segments; a trailing odd float is ignored.
            for (int i = 2; i + 1 < path.points.length; i += 2) {
                float ax = path.points[i - 2] + x + this.transform.x, ay = path.points[i - 1] + y + this.transform.y;
                float bx = path.points[i] + x + this.transform.x, by = path.points[i + 1] + y + this.transform.y;
                if (path.area) {
                    // Area mode fills the quad between the segment and the baseline as two
                    // triangles.
                    this.shapes.triangle(ax, ay, bx, by, bx, path.baseline + y + this.transform.y);
                    this.shapes.triangle(ax, ay, ax, path.baseline + y + this.transform.y, bx, path.baseline + y + this.transform.y);
                } else {
                    // Line mode draws the segment as a strip path.width thick.
                    this.shapes.rectLine(ax, ay, bx, by, path.width);
                }
            }
            this.shapes.end();
        } else if (region.getTexture() != null) {
            // Only textured regions reach this line, drawn at their own pixel size; a plain region
            // with no texture draws nothing here.
            this.draw(region, x, y, region.getRegionWidth(), region.getRegionHeight());
        }
    }

    /** Draws a region stretched over the box; the blank region fills it with the colour. */
    public void draw(TextureRegion region, float x, float y, float w, float h) {
        // A region without a texture fills the box with the current colour, which needs only the
        // shape renderer.
        if (region.getTexture() == null) {
            this.fillRect(x, y, w, h, this.color);
        } else if (this.batch != null) {
            this.batch.begin();
            this.batch.setColor(this.color);
            this.batch.draw(region, x + this.transform.x, y + this.transform.y, w, h);
            this.batch.end();
        }
    }

    /** A region that holds a path (points x0, y0, x1, y1 ...) instead of an image. */
    public static class PathRegion extends TextureRegion {
        public float[] points = new float[0];
        public boolean area;
        public float baseline;
        public float width = 1.0F;
    }

    /** Draws only inside the box, and inside the box of an enclosing clip. */
    public void clipBegin(float x, float y, float w, float h) {
        x += this.transform.x;
        y += this.transform.y;
        float[] outer = this.clips.peek();
        // Intersects the box with the enclosing one: for example, 0..100 inside 50..200 gives
        // 50..100. Boxes that do not overlap give right below left, and scissor clamps that to
        // zero size.
        float[] box = outer == null ? new float[]{x, y, x + w, y + h}
                : new float[]{Math.max(x, outer[0]), Math.max(y, outer[1]), Math.min(x + w, outer[2]), Math.min(y + h, outer[3])};
        this.clips.push(box);
        this.scissor(box);
    }

    private void scissor(float[] box) {
        if (this.batch != null) {
            Gdx.gl.glEnable(0x0C11);
            // Scales logical units to back-buffer pixels; width and height were set by begin,
            // which also created the batch checked above.
            float scaleX = Gdx.graphics.getBackBufferWidth() / this.width;
            float scaleY = Gdx.graphics.getBackBufferHeight() / this.height;
            float w = Math.max(0.0F, box[2] - box[0]);
            float h = Math.max(0.0F, box[3] - box[1]);
            // GL measures scissor y from the bottom: with a height of 600, a box with top 100 and
            // h 50 has its bottom edge at 600 - 100 - 50 = 450 before scaling.
            Gdx.gl.glScissor((int) (box[0] * scaleX), (int) ((this.height - box[1] - h) * scaleY), (int) (w * scaleX), (int) (h * scaleY));
        }
    }

    public void clipEnd() {
        this.clips.pop();
        // Restores the enclosing box, or turns scissoring off when the last clip ends; a clipEnd
        // without a matching clipBegin throws from pop.
        if (!this.clips.isEmpty()) {
            this.scissor(this.clips.peek());
        } else if (this.batch != null) {
            Gdx.gl.glDisable(0x0C11);
        }
    }
}
