package blob.views;

import blob.ui.UiContext;

/** An LED that lights while the level source is in the state of its one mark. */
public final class StateLed extends LevelMeter {
    public StateLed(UiContext context) {
        super(context);
    }

    @Override
    public boolean isLit(int segment) {
        return this.levelSource != null && Math.round(this.levelSource.getValue()) == Math.round(this.scale[segment]);
    }
}
