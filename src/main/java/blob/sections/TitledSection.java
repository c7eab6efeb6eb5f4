package blob.sections;

import blob.labels.TextLabel;
import blob.layout.ColumnLayout;
import blob.layout.HeaderLayout;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** A strip section under a title: its children in a column. */
public class TitledSection extends Panel {
    private final TextLabel title;

    public TitledSection(UiContext context, String title) {
        super(context);
        this.title = new TextLabel(context, title);
        addChild(this.title);
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, Dimens.gap);
        for (Widget child : this.children) {
            if (child != this.title) {
                column.add(child);
            }
        }
        return new HeaderLayout(column, this.title);
    }

    /** The title and the column under it, so that a strip gives the section its whole height. */
    @Override
    public View.Size getPreferredSize() {
        return this.createContent().getPreferredSize();
    }
}
