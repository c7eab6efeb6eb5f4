package blob.stages;

import blob.views.ProcessorView;
import blob.ui.UiContext;

/** One stage of a multi-stage effect; only the selected stage shows. */
public abstract class StagePanel extends ProcessorView {
    protected StagePanel(UiContext context) {
        super(context);
    }

    public void layout(float x, float y, float width, float height) {
        this.setBounds(x, y, width, height);
    }
}
