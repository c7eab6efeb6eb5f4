/*
 * Serves as a cell factory whose createChannel returns a new EffectSendPanel for every index,
 * without using the index.
 */
package blob.routing2;

import blob.app.AppContext;
import blob.cells.Cell;
import blob.lists.CellFactory;
import blob.sends.EffectSendPanel;

public final class ViewFactory extends CellFactory {

    public ViewFactory(AppContext container) {
        super(container);
    }

    @Override
    public final Cell createChannel(int index) {
        return new EffectSendPanel(context);
    }
}
