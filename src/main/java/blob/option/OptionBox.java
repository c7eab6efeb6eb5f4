package blob.option;

import blob.layout.ColumnLayout;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** A titled box around the controls of one option. */
public class OptionBox extends Panel {
    private final String title;

    public OptionBox(UiContext context, String title) {
        super(context);
        this.title = title;
        // the title heads the box's column of controls
        this.addChild(new blob.text.Caption(context, title));
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, 0.0F);
        for (Widget child : this.children) {
            column.add(child);
        }
        return column.build();
    }

    /** As tall as its column of controls. */
    @Override
    public View.Size getPreferredSize() {
        return this.createContent().getPreferredSize();
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        super.draw(canvas, parentAlpha);
    }
}
