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
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, 0.0F);
        for (Widget child : this.children) {
            column.add(child);
        }
        return column.build();
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        canvas.drawRect(this.x, this.y, this.width, this.height, TextColors.secondary);
        canvas.drawText(this.title, this.x, this.y, this.width, 0.0F, TextColors.normal, 0, false);
        super.draw(canvas, parentAlpha);
    }
}
