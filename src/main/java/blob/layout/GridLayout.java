/*
 * Splits a box into equal cells, a fixed number of columns wide, filled row by row. The preferred
 * size repeats the largest item width and the largest item height across the grid.
 */
package blob.layout;

import blob.view.View;

/**
 * Views in equal cells, row by row, a fixed number of columns.
 */
public class GridLayout extends Layout {
    private final int columns;

    public GridLayout(int columns, float spacing) {
        super(spacing);
        this.columns = columns;
    }

    private int rows() {
        // Ceiling division: 7 items in 3 columns gives (7+2)/3 = 3 rows. columns must be at least
        // 1, or the integer division throws.
        return (this.items.size() + this.columns - 1) / this.columns;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        // Uses at least one row so that an empty grid never divides by zero in cellH.
        int rows = Math.max(1, this.rows());
        // Example: width 100, 3 columns and spacing 5 give cells (100-10)/3 = 30 wide, at x, x+35
        // and x+70.
        float cellW = (width - this.spacing * (this.columns - 1)) / this.columns;
        float cellH = (height - this.spacing * (rows - 1)) / rows;
        for (int i = 0; i < this.items.size(); ++i) {
            int col = i % this.columns;
            int row = i / this.columns;
            this.items.get(i).setBounds(x + col * (cellW + this.spacing), y + row * (cellH + this.spacing), cellW, cellH);
        }
    }

    @Override
    public View.Size getPreferredSize() {
        float w = 0.0F;
        float h = 0.0F;
        for (View item : this.items) {
            w = Math.max(w, item.getPreferredSize().width);
            h = Math.max(h, item.getPreferredSize().height);
        }
        int rows = this.rows();
        // With no items, rows is 0 and the height is 0, but the width still counts columns-1
        // spacings.
        return new View.Size(w * this.columns + this.spacing * (this.columns - 1), h * rows + this.spacing * Math.max(0, rows - 1));
    }
}
