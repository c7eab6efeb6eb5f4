/*
 * Turns a parameter group into a vertical stack of bus switches, one line high each, and hides
 * itself when it has none.
 */
package blob.stripparts;

import blob.app.AppContext;
import blob.buttons.ToggleButton;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.params.ParamGroup;
import blob.style.Dimens;
import blob.view.View;

/** A strip's bus assignments (its "busCfg" group, keyed by bus number from 1), a switch each. */
public final class BusPanel extends Panel {
    public BusPanel(AppContext context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    public void bind(ParamGroup buses) {
        this.children.clear();
        for (int i = 1; buses != null && buses.getValue(String.valueOf(i)) != null; ++i) {
            ToggleButton bus = new ToggleButton(this.context, "Bus " + i);
            bus.bind((ObservableValue<Boolean>) buses.getValue(String.valueOf(i)));
            this.addChild(bus);
        }
        this.setVisible(!this.children.isEmpty());
    }

    @Override
    public View.Size getPreferredSize() {
        return new View.Size(Dimens.buttonUnit, Dimens.lineHeight * this.children.size());
    }

    @Override
    public void onLayout() {
        // Button i sits i line heights below the panel's top and takes its full width.
        for (int i = 0; i < this.children.size(); ++i) {
            this.children.get(i).setBounds(this.x, this.y + i * Dimens.lineHeight, this.width, Dimens.lineHeight);
        }
    }
}
