package blob.meters;

import blob.mixer.ChannelSet;
import blob.render.Canvas;
import blob.signal.SendBus;
import blob.ui.UiContext;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

/** A bar meter of a strip's sends, from its send bus level in dB; hidden without one. */
public final class Meter extends Widget {
    public SendBus source;

    public Meter(UiContext context, ChannelSet<?> channels) {
        super(context);
    }

    public void setSource(SendBus source) {
        this.source = source;
        setVisible(source != null && source.level != null);
    }

    /** The level as a share of the bar, from -60 dB up. */
    public float share() {
        return source == null || source.level == null ? 0 : Math.max(0, Math.min(1, 1 + source.level.get() / 60.0F));
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.fillRect(x, y + height * (1 - share()), width, height * share(), Color.GREEN);
    }
}
