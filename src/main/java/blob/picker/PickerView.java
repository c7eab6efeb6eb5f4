package blob.picker;

import blob.app.AppContext;
import blob.command.Command;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.util.Pair;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picker's groups as rows of cells under a line naming the current choice. A tap
 * picks a cell, asking first when confirm is set; a drag from one cell to another routes
 * the cells between, in order, to the destinations from the first on. The handler says
 * which cells to highlight.
 */
public class PickerView<T> extends Widget {
    private static final Color CELL = new Color(0.2F, 0.22F, 0.25F, 1.0F);
    private static final Color SELECTED = new Color(0.3F, 0.45F, 0.65F, 1.0F);
    private static final Color CUE = new Color(0.25F, 0.32F, 0.4F, 1.0F);
    /** Whether a tap asks "Change routing?" before it picks. */
    public boolean confirm = true;
    private final AppContext app;
    private final PickerHandler<T> handler;
    private final List<PickerCell<T>> cells = new ArrayList<>();
    private PickerModel<T> model = new PickerModel<>();
    private List<Target<T>> targets = new ArrayList<>();
    private Command onBatch;
    private PickerCell<T> pressed;

    /** A destination that picks route to. */
    public interface Target<T> {
        String getName();

        void apply(T value);
    }

    /** One destination's new value in a batch. */
    public static final class Change<T> {
        public final Target<T> target;
        public final T value;

        Change(Target<T> target, T value) {
            this.target = target;
            this.value = value;
        }
    }

    /** A drag over several cells: its first and last cell and destination, and the changes. */
    public static final class Batch<T> {
        public final PickerCell<T> start;
        public final PickerCell<T> end;
        public final String startName;
        public final String endName;
        public final List<Change<T>> changes = new ArrayList<>();

        Batch(PickerCell<T> start, PickerCell<T> end, String startName, String endName) {
            this.start = start;
            this.end = end;
            this.startName = startName;
            this.endName = endName;
        }
    }

    public PickerView(AppContext app, PickerHandler<T> handler) {
        super(app);
        this.app = app;
        this.handler = handler;
    }

    /** Shows the model's choices and hands them to the handler. */
    public void setModel(PickerModel<T> model) {
        this.model = model;
        this.handler.setSources(model);
        this.onLayout();
    }

    /**
     * The destinations that picks route to, the current one first, and what runs once a
     * batch is confirmed and its changes applied.
     */
    public void setTargets(List<Target<T>> targets, Command onBatch) {
        this.targets = targets;
        this.onBatch = onBatch;
    }

    @Override
    public void onLayout() {
        this.cells.clear();
        float top = this.y + Dimens.lineHeight;
        for (PickerGroup<T> group : this.model.groups) {
            float left = this.x + Dimens.buttonUnit;
            int count = group.merged ? Math.min(1, group.items.size()) : group.items.size();
            for (int i = 0; i < count; ++i) {
                if (i > 0 && left + Dimens.buttonUnit > this.x + this.width) {
                    left = this.x + Dimens.buttonUnit;
                    top += Dimens.lineHeight;
                }
                this.cells.add(new PickerCell<>(group.items.get(i), group, i, left, top, Dimens.buttonUnit - Dimens.gap, Dimens.lineHeight - Dimens.gap));
                left += Dimens.buttonUnit;
            }
            top += Dimens.lineHeight;
        }
        this.height = Math.max(this.height, top - this.y);
    }

    /** The cell at the point, or null. */
    public PickerCell<T> cellAt(float px, float py) {
        for (PickerCell<T> cell : this.cells) {
            if (cell.contains(px, py)) {
                return cell;
            }
        }
        return null;
    }

    private PickerCell<T> find(PickerGroup<T> group, int index) {
        for (PickerCell<T> cell : this.cells) {
            if (cell.group == group && cell.index == index) {
                return cell;
            }
        }
        return null;
    }

    private void highlight(Canvas canvas, PickerGroup<T> group, int index, int layer, Color color) {
        PickerCell<T> cell = this.find(group, index);
        if (cell == null) {
            return;
        }
        if (layer == 0) {
            canvas.fillRect(cell.x, cell.y, cell.width, cell.height, color);
        } else {
            canvas.drawRect(cell.x, cell.y, cell.width, cell.height, color);
        }
    }

    /** The current choice: filled under the labels on layer 0, outlined over them on layer 1. */
    public void drawSelection(Canvas canvas, PickerGroup<T> group, int index, int layer) {
        this.highlight(canvas, group, index, layer, SELECTED);
    }

    /** A cell that the current choice also takes, such as a stereo partner. */
    public void drawCue(Canvas canvas, PickerGroup<T> group, int index, int layer) {
        this.highlight(canvas, group, index, layer, CUE);
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        Pair<PickerGroup<T>, PickerItem<T>> current = this.handler.findSelectedRoute();
        canvas.drawText("Current: " + (current == null ? "-" : current.second.label), this.x, this.y, this.width, Dimens.lineHeight, TextColors.secondary, 0, false);
        for (PickerCell<T> cell : this.cells) {
            canvas.fillRect(cell.x, cell.y, cell.width, cell.height, CELL);
        }
        this.handler.renderRoutes(canvas, this, 0);
        for (PickerCell<T> cell : this.cells) {
            if (cell.index == 0) {
                canvas.drawText(cell.group.name, this.x, cell.y, Dimens.buttonUnit, Dimens.lineHeight, TextColors.normal, 0, false);
            }
            canvas.drawText(cell.item.label, cell.x, cell.y, cell.width, cell.height, TextColors.normal, 1, false);
        }
        this.handler.renderRoutes(canvas, this, 1);
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        this.pressed = this.cellAt(screenX, screenY);
        return this.pressed != null;
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        PickerCell<T> start = this.pressed;
        PickerCell<T> end = this.cellAt(screenX, screenY);
        this.pressed = null;
        if (start == null || end == null) {
            return;
        }
        if (start == end) {
            if (!this.confirm) {
                this.handler.onRouteClicked(end);
            } else {
                this.handler.confirmRoute(this.app, end, this.targets.isEmpty() ? "" : this.targets.get(0).getName());
            }
            return;
        }
        int from = this.cells.indexOf(start);
        int to = this.cells.indexOf(end);
        int count = Math.min(Math.abs(to - from) + 1, this.targets.size());
        if (count < 2) {
            return;
        }
        int step = to > from ? 1 : -1;
        PickerCell<T> last = this.cells.get(from + (count - 1) * step);
        Batch<T> batch = new Batch<>(start, last, this.targets.get(0).getName(), this.targets.get(count - 1).getName());
        for (int i = 0; i < count; ++i) {
            batch.changes.add(new Change<>(this.targets.get(i), this.cells.get(from + i * step).item.value));
        }
        this.handler.confirmBatchRoute(this.app, batch, this.onBatch);
    }

    @Override
    public void dispose() {
        this.handler.dispose();
    }
}
