/*
 * Stacks a caption and any children added after it into one column; the caption, added first in
 * the constructor, stays on top.
 */
package blob.form;

import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** A caption above the input that is added to it. */
public class FormField extends Panel {
    private final TextLabel caption;

    public FormField(UiContext context, String caption) {
        super(context);
        this.caption = new TextLabel(context, caption);
        this.addChild(this.caption);
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, Dimens.spacing);
        for (Widget child : this.children) {
            column.add(child);
        }
        return column;
    }

    @Override
    public View.Size getPreferredSize() {
        // Builds a fresh column on each call to measure, so the size follows the current children.
        return this.createContent().getPreferredSize();
    }
}
