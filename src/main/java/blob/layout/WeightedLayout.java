package blob.layout;

import blob.view.View;

import java.util.ArrayList;
import java.util.List;

/** Places views side by side, each as wide as its share of the weights. */
public class WeightedLayout extends Layout {
    private final List<Float> weights = new ArrayList<>();

    public WeightedLayout(int capacity) {
        super(0.0F);
    }

    public void add(View view, float weight) {
        add(view);
        weights.add(weight);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        float total = 0.0F;
        for (int i = 0; i < items.size(); i++) {
            total += i < weights.size() ? weights.get(i) : 1.0F;
        }
        for (int i = 0; i < items.size(); i++) {
            float w = width * (i < weights.size() ? weights.get(i) : 1.0F) / total;
            items.get(i).setBounds(x, y, w, height);
            x += w;
        }
    }
}
