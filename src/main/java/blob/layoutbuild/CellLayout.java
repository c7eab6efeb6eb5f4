package blob.layoutbuild;

import blob.layout.ColumnLayout;

/** A cell's label above its body. */
public final class CellLayout extends ColumnLayout {
    CellLayout(float gap) {
        super(0, gap);
    }
}
