/*
 * Builds a reverb panel from a type picker, eleven sliders and an echoes switch, and lays them out
 * in rows of four in the order they were added. In variant 3, with a listener set, the echoes
 * switch turns taps on its right third into a click instead of a toggle.
 */
package blob.reverb;

import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.panel.Panel;
import blob.picker.Picker;
import blob.slider.Slider;
import blob.toggle.CheckBox;
import blob.ui.ClickListener;
import blob.ui.UiContext;
import blob.view.View;

/** The controls of a plate reverb: its type, times, shape, modulation, filters and the echoes switch. */
public class ReverbControls extends Panel {
    public final Picker type;
    public final Slider decay, preDelay, diffusion, size, position, shape, width, modSpeed, modDepth, high, lowCut;
    public final EchoesSwitch echoes;

    public ReverbControls(UiContext context) {
        super(context);
        // The order of the addChild calls sets each control's place in the grid: thirteen children
        // give rows of 4, 4, 4 and 1.
        this.addChild(this.type = new Picker(context));
        this.addChild(this.decay = new Slider(context));
        this.addChild(this.preDelay = new Slider(context));
        this.addChild(this.diffusion = new Slider(context));
        this.addChild(this.size = new Slider(context));
        this.addChild(this.position = new Slider(context));
        this.addChild(this.shape = new Slider(context));
        this.addChild(this.width = new Slider(context));
        this.addChild(this.modSpeed = new Slider(context));
        this.addChild(this.modDepth = new Slider(context));
        this.addChild(this.high = new Slider(context));
        this.addChild(this.lowCut = new Slider(context));
        this.addChild(this.echoes = new EchoesSwitch(context));
    }

    @Override
    protected View createContent() {
        ColumnLayout column = new ColumnLayout(0, 0.0F);
        RowLayout row = null;
        for (int i = 0; i < this.children.size(); ++i) {
            // A new row starts at children 0, 4, 8 and 12; row is set at i = 0, before its first
            // use.
            if (i % 4 == 0) {
                column.add(row = new RowLayout(0, 0.0F));
            }
            row.add(this.children.get(i));
        }
        return column.build();
    }

    /** The echoes switch; in its variant 3 its right end opens the echoes through the click listener. */
    public static final class EchoesSwitch extends CheckBox {
        public ClickListener clickListener;
        /**
         * The variant starts at 0; only the value 3 changes how touches are handled.
         */
        private int variant;

        EchoesSwitch(UiContext context) {
            super(context, "Echoes");
        }

        public void setVariant(int variant) {
            this.variant = variant;
        }

        @Override
        public boolean touchDown(float screenX, float screenY, int button) {
            // Example: with x at 0 and a width of 90, taps past 60 go to the listener, which gets
            // 0, and the touch is consumed; any other tap toggles the switch as a plain check box.
            if (this.variant == 3 && this.clickListener != null && screenX > this.x + this.width * 2.0F / 3.0F) {
                this.clickListener.onClick(0);
                return true;
            }
            return super.touchDown(screenX, screenY, button);
        }
    }
}
