/*
 * Draws rows of observable cells under an optional header, with column widths set by weights, and
 * turns touches, the wheel and arrow keys into listener calls. The selection is held outside:
 * bindSelection observes a value, a predicate picks the matching row to highlight, and each change
 * scrolls that row into view by moving first. touchDown records the pressed row and takes the
 * focus; touchUp reports only when the release lands on that same row.
 */
package blob.table;

import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.render.Canvas;
import blob.rows.Row;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Rows of cells under a header of column titles. A tap reports the row and cell to the
 * listener; with the focus, the Up and Down keys move the selection. The selected row is
 * highlighted and kept in view.
 */
public class TableView<T extends Row<?>> extends Widget implements ValueObserver<Integer> {
    private static final Color HEADER = new Color(0.18F, 0.2F, 0.24F, 1.0F);
    private static final Color SELECTED = new Color(0.3F, 0.38F, 0.5F, 1.0F);
    public TableListener listener;
    private Column[] columns = new Column[0];
    private final List<T> rows = new ArrayList<>();
    private ObservableValue<Integer> selection;
    private BiPredicate<T, Integer> selects;
    private float preferredHeight;
    /**
     * Position of the topmost row in view; setRows resets it to 0, and scrolling and selection
     * changes move it.
     */
    private int first;
    private int pressed = -1;

    public TableView(UiContext context) {
        super(context);
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
    }

    public void setRows(List<? extends T> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        this.first = 0;
    }

    /** Highlights the row that the predicate matches with the selection's value. */
    public void bindSelection(ObservableValue<Integer> selection, BiPredicate<T, Integer> selects) {
        this.selection = selection;
        this.selects = selects;
        selection.addObserver(this);
        // Runs once at bind time so the current selection is scrolled into view without waiting
        // for a change.
        this.dataChanged(selection.getValue(), selection);
    }

    @Override
    public void unbind() {
        if (this.selection != null) {
            this.selection.removeObserver(this);
        }
    }

    public void setHeight(float height) {
        this.preferredHeight = height;
    }

    @Override
    public View.Size getPreferredSize() {
        return new View.Size(Dimens.buttonUnit * 3.0F, this.preferredHeight);
    }

    private boolean titled() {
        for (Column column : this.columns) {
            if (column.titled) {
                return true;
            }
        }
        return false;
    }

    private float top() {
        return this.y + (this.titled() ? Dimens.lineHeight : 0.0F);
    }

    private int visibleRows() {
        // Whole rows that fit below the header, at least 1: a height of 200 with a titled header
        // and a line height of 36 gives (200 - 36) / 36, which truncates to 4.
        return Math.max(1, (int) ((this.y + this.height - this.top()) / Dimens.lineHeight));
    }

    private int selectedPosition() {
        if (this.selection == null) {
            return -1;
        }
        for (int i = 0; i < this.rows.size(); ++i) {
            // Linear scan: the first row the predicate matches wins, so later matching rows are
            // never highlighted.
            if (this.selects.test(this.rows.get(i), this.selection.getValue())) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the selected row into view. */
    @Override
    public void dataChanged(Integer value, Object source) {
        int selected = this.selectedPosition();
        if (selected >= 0 && selected < this.first) {
            this.first = selected;
        } else if (selected >= this.first + this.visibleRows()) {
            this.first = selected - this.visibleRows() + 1;
        }
    }

    private int rowAt(float py) {
        // Converts y to a row index from the scroll offset; points above the rows or past the last
        // row give -1.
        int row = this.first + (int) Math.floor((py - this.top()) / Dimens.lineHeight);
        return py >= this.top() && row < this.rows.size() ? row : -1;
    }

    private int columnAt(float px) {
        float total = 0.0F;
        for (Column column : this.columns) {
            total += column.weight;
        }
        float left = this.x;
        for (int i = 0; i < this.columns.length; ++i) {
            // Walks cumulative weight boundaries: with weights 1 and 3 on a width of 400, column 0
            // ends 100 from the left and column 1 at 400; points beyond the right edge fall to the
            // last column.
            left += this.width * this.columns[i].weight / total;
            if (px < left) {
                return i;
            }
        }
        return this.columns.length - 1;
    }

    @Override
    public boolean touchDown(float screenX, float screenY, int button) {
        // Takes the host's focus so the Up and Down keys reach keyDown.
        this.context.host().focus = this;
        this.pressed = this.rowAt(screenY);
        return true;
    }

    @Override
    public void touchUp(float screenX, float screenY, int button) {
        int row = this.pressed;
        this.pressed = -1;
        // Reports a click only when the release lands inside the table on the row that was
        // pressed; the cell callback comes before the row callback.
        if (row >= 0 && row == this.rowAt(screenY) && this.contains(screenX, screenY) && this.listener != null) {
            this.listener.onCellClicked(row, this.columnAt(screenX), this.rows.get(row));
            this.listener.onRowClicked(row, this.rows.get(row));
        }
    }

    /** The wheel moves the rows in view, one a notch. */
    @Override
    public boolean scrolled(float amount) {
        // Clamps first to 0..rows - visible; max is applied last, so a table with fewer rows than
        // fit stays at 0. Returns whether the view moved.
        int first = Math.max(0, Math.min(this.rows.size() - this.visibleRows(), this.first + Math.round(amount)));
        boolean moved = first != this.first;
        this.first = first;
        return moved;
    }

    @Override
    public boolean keyDown(int keyCode) {
        int step = keyCode == Input.Keys.UP ? -1 : keyCode == Input.Keys.DOWN ? 1 : 0;
        // With no selection the position is -1, so both Down and Up give row 0. The table only
        // reports the row; the highlight moves once the listener changes the selection value.
        int row = Math.max(0, Math.min(this.rows.size() - 1, this.selectedPosition() + step));
        if (step == 0 || this.rows.isEmpty() || this.listener == null) {
            return false;
        }
        this.listener.onRowSelected(row, this.rows.get(row));
        return true;
    }

    @Override
    public void draw(Canvas canvas, float parentAlpha) {
        float total = 0.0F;
        for (Column column : this.columns) {
            total += column.weight;
        }
        if (this.titled()) {
            canvas.fillRect(this.x, this.y, this.width, Dimens.lineHeight, HEADER);
            float left = this.x;
            for (Column column : this.columns) {
                float w = this.width * column.weight / total;
                canvas.drawText(column.titled ? column.title : "", left + Dimens.gap, this.y, w - Dimens.gap, Dimens.lineHeight, TextColors.secondary, 0, false);
                left += w;
            }
        }
        int selected = this.selectedPosition();
        int last = Math.min(this.rows.size(), this.first + this.visibleRows());
        for (int i = this.first; i < last; ++i) {
            float top = this.top() + (i - this.first) * Dimens.lineHeight;
            if (i == selected) {
                canvas.fillRect(this.x, top, this.width, Dimens.lineHeight, SELECTED);
            }
            ObservableValue<?>[] cells = this.rows.get(i).cells;
            float left = this.x;
            // Cells beyond the column count are not drawn, and columns past a row's cells stay
            // empty.
            for (int c = 0; c < this.columns.length && c < cells.length; ++c) {
                float w = this.width * this.columns[c].weight / total;
                canvas.drawText(String.valueOf(cells[c].getValue()), left + Dimens.gap, top, w - Dimens.gap, Dimens.lineHeight, TextColors.normal, 0, false);
                left += w;
            }
        }
    }
}
