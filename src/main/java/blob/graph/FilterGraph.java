package blob.graph;

import blob.channel.ChannelStrip;
import blob.effects.EffectModel;
import blob.keystate.KeyFilterState;
import blob.mixer.ChannelSet;
import blob.scale.ValueScale;
import blob.ui.UiContext;

/** The key filter's response: dragging a point moves it, through setPoint. */
public class FilterGraph extends ResponseGraph {
    private int selection = -1;

    public FilterGraph(UiContext context, boolean framed) {
        super(context, framed);
    }

    public void attach(EffectModel model, ChannelStrip strip, ChannelSet<?> set) {
        this.param = ((KeyFilterState) model).getFilterState();
        this.param.addObserver(this.listener);
    }

    /** Moves the point to (x, y), in octaves and dB; nx and ny are the same from 0 to 1. */
    public void setPoint(int selection, Graph.Point p, float nx, float ny, float x, float y) {
        p.x = x;
        p.y = y;
    }

    /** Sets the slope to the scale's step nearest it. */
    public void setSlope(float slope, ValueScale scale) {
        this.param.set(scale.fromIndex(scale.toIndex(slope)), this);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        float octave = (screenX - this.x) / this.width * 10.0F;
        this.selection = Math.abs(octave - this.points[0].x) < Math.abs(octave - this.points[1].x) ? 0 : 1;
        return true;
    }

    @Override
    public void touchDragged(float screenX, float screenY) {
        float nx = (screenX - this.x) / this.width;
        float ny = 1.0F - (screenY - this.y) / this.height;
        this.setPoint(this.selection, this.points[this.selection], nx, ny, nx * 10.0F, (ny - 0.5F) * 96.0F);
    }
}
