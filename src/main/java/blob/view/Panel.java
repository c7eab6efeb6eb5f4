package blob.view;

import blob.render.Canvas;
import blob.ui.UiContext;
import com.badlogic.gdx.graphics.Color;

/** A panel with a background; a disabled one ignores touches. */
public abstract class Panel extends blob.panel.Panel {
    public boolean enabled = true;
    /** The context as the mixer view's panels have it. */
    public final blob.app.AppContext context = (blob.app.AppContext) super.context;
    public final Style style = new Style();

    public static final class Style {
        public Color background;
    }

    protected Panel(UiContext context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        if (style.background != null) {
            canvas.fillRect(x, y, width, height, style.background);
        }
        super.draw(canvas, parentAlpha);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        return enabled && super.touchDown(screenX, screenY, button);
    }
}
