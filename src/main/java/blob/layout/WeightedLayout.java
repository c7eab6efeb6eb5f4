/*
 * Splits a row's width among its views in proportion to weights stored alongside them; a view with
 * no matching weight counts as 1.
 */
package blob.layout;

import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/** A row whose views share the width by their weights. */
public class WeightedLayout extends BuiltLayout {
    private final List<Float> weights = new ArrayList<>();

    public WeightedLayout(int align) {
        super(0.0F);
        this.align = align;
    }

    public void add(View view, float weight) {
        // Weights are matched to items by list position, so views added with the one-argument add
        // must come after all the weighted ones.
        this.add(view);
        this.weights.add(weight);
    }

    @Override
    public WeightedLayout build() {
        return this;
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float total = 0.0F;
        for (int i = 0; i < this.items.size(); ++i) {
            // The total counts 1 for each item past the end of the weights list.
            total += i < this.weights.size() ? this.weights.get(i) : 1.0F;
        }
        for (int i = 0; i < this.items.size(); ++i) {
            // Example: weights 1 and 3 in width 100 give widths 25 and 75. No spacing is left
            // between views, and each one starts where the last ended.
            float w = width * (i < this.weights.size() ? this.weights.get(i) : 1.0F) / total;
            this.items.get(i).setBounds(x, y, w, height);
            x += w;
        }
    }
}
