package blob.layout;

import blob.widget.Widget;

/** Places a widget as large as fits in a box while keeping its width:height ratio. */
public final class AspectFit {
    private final float ratio;
    private Widget target;
    private boolean centered;

    public AspectFit(float ratio) {
        this.ratio = ratio;
    }

    public AspectFit target(Widget target) {
        this.target = target;
        return this;
    }

    /** Centres the widget in the space left over. */
    public AspectFit centered() {
        this.centered = true;
        return this;
    }

    public void layout(float left, float top, float width, float height) {
        float w = Math.min(width, height * this.ratio);
        float h = w / this.ratio;
        float x = this.centered ? left + (width - w) / 2.0F : left;
        float y = this.centered ? top + (height - h) / 2.0F : top;
        this.target.setBounds(x, y, w, h);
    }
}
