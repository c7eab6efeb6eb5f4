/*
 * A vertical panel for an output stage: a level meter, three knobs and a phase toggle, stacked top
 * to bottom in one column in the order they are added.
 */
package blob.controls;

import blob.buttons.ToggleButton;
import blob.knobs.Knob;
import blob.layout.ColumnLayout;
import blob.layout.Layout;
import blob.levels.LevelSource;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;

/** An output stage's meter, input and output gain, mix and phase. */
public final class OutputControls extends Panel {
    public final LevelMeter meter = new LevelMeter(context);
    public final Knob inputKnob = new Knob(context);
    public final Knob outputKnob = new Knob(context);
    public final Knob mixKnob = new Knob(context);
    public final ToggleButton phaseToggle = new ToggleButton(context, "Phase");

    /**
     * Each widget is both added as a child here and placed in the column by createContent, so a
     * new widget needs both.
     */
    public OutputControls(UiContext context) {
        super(context);
        addChild(meter);
        addChild(inputKnob);
        addChild(outputKnob);
        addChild(mixKnob);
        addChild(phaseToggle);
    }

    @Override
    protected View createContent() {
        Layout column = new ColumnLayout(0, Dimens.gap);
        column.add(meter);
        column.add(inputKnob);
        column.add(outputKnob);
        column.add(mixKnob);
        column.add(phaseToggle);
        return column.build();
    }

    /** A bar of the level its source gives. */
    public static final class LevelMeter extends Widget {
        public LevelSource source;

        LevelMeter(UiContext context) {
            super(context);
        }

        @Override
        public void draw(Canvas canvas, float parentAlpha) {
            // With no source the meter draws nothing; otherwise the bar's width is the source
            // value times the meter's width, so a value of 0.5 fills half of it.
            if (this.source != null) {
                canvas.fillRect(this.x, this.y, this.width * this.source.getValue(), this.height, TextColors.secondary);
            }
        }
    }
}
