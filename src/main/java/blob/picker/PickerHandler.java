package blob.picker;

import blob.app.AppContext;
import blob.command.Command;
import blob.render.Canvas;
import blob.util.Pair;

/** What a picker view hands its picks to, and asks which routes to highlight. */
public interface PickerHandler<T> {

    /** The choices are shown; the handler finds the current one among them. */
    void setSources(PickerModel<T> sources);

    /** The view is gone: stop watching. */
    void dispose();

    /** Picks the cell's value at once. */
    void onRouteClicked(PickerCell<T> cell);

    /** Asks before picking the cell's value for the destination of the name. */
    void confirmRoute(AppContext context, PickerCell<T> cell, String name);

    /** The group and item of the current choice, or null. */
    Pair<PickerGroup<T>, PickerItem<T>> findSelectedRoute();

    /** Asks before applying the batch's changes; onConfirm runs when the question closes. */
    void confirmBatchRoute(AppContext context, PickerView.Batch<T> batch, Command onConfirm);

    /** Highlights the routes through the view's drawSelection and drawCue. */
    void renderRoutes(Canvas canvas, PickerView<T> view, int layer);
}
