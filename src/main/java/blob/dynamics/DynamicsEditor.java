/*
 * Base panels for dynamics editors. A Panel lays out a curve view, which its subclass creates, in
 * a row ahead of the sections the subclass supplies, and it rebinds that curve to a processor. A
 * Section stacks its own children into a column.
 */
package blob.dynamics;

import blob.channel.ChannelStrip;
import blob.curves.CurveView;
import blob.document.Document;
import blob.func.Provider;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.processors.AudioProcessor;
import blob.style.Dimens;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** Editors of a dynamics processor. */
public final class DynamicsEditor {
    /** The processor's curve beside its sections. */
    public abstract static class Panel extends blob.panel.Panel {
        protected final CurveView curve;

        protected Panel(UiContext context, Provider<String> id) {
            super(context);
            // The constructor calls createCurveView before the subclass's fields are initialised,
            // so implementations must not depend on those fields.
            this.curve = this.createCurveView(context, id);
            addChild(this.curve);
        }

        public abstract CurveView createCurveView(UiContext context, Provider<String> id);

        public abstract View[] createLayouts();

        public void bind(AudioProcessor processor, ChannelStrip channel, Document<?> document) {
            // Unbinding first releases the previous processor, so the curve follows only one
            // processor at a time.
            this.curve.unbind();
            this.curve.bind(processor, channel, document);
        }

        @Override
        protected View createContent() {
            Layout row = new RowLayout(0, Dimens.gap);
            row.add(this.curve);
            // createLayouts is called again every time the content is built, and its sections
            // follow the curve from left to right.
            for (View section : this.createLayouts()) {
                row.add(section);
            }
            return row.build();
        }
    }

    /** A column of controls. */
    public static class Section extends blob.panel.Panel {
        public Section(UiContext context) {
            super(context);
        }

        @Override
        protected View createContent() {
            Layout column = new ColumnLayout(0, Dimens.gap);
            for (Widget child : this.children()) {
                column.add(child);
            }
            return column.build();
        }
    }
}
