/*
 * Seven ratio choices from 1.2:1 to 10:1, each paired with a matching float value. toDisplay
 * converts a raw value into one of those ratios, divided by factor.
 */
package blob.dynamics;

import blob.choice.Choice;
import blob.lookup.IndexLookup;
import blob.scale.ChoiceScale;

/**
 * Ratio choices for dynamics ratio parameters.
 */
public final class RatioTable extends ChoiceScale {
    /**
     * Field initializers run after super returns, so choices is already set and the array gets
     * seven slots.
     */
    private final int[] ratioIndices = new int[choices.length];

    public RatioTable() {
        super(new Choice[]{
                new Choice("1.2:1", 0, 0),
                new Choice("1.5:1", 1, 10),
                new Choice("2:1", 2, 19),
                new Choice("3:1", 3, 20),
                new Choice("4:1", 4, 28),
                new Choice("6:1", 5, 37),
                new Choice("10:1", 6, 40),
        }, new float[]{1.2f, 1.5f, 2.0f, 3.0f, 4.0f, 6.0f, 10.0f});

        for (int i = 0; i < choices.length; i++) {
            ratioIndices[i] = choices[i].code;
        }
    }

    @Override
    public final float toDisplay(float value) {
        // The position IndexLookup.valueAt finds among the choice codes is used to pick from
        // values.
        return values[IndexLookup.valueAt(ratioIndices, (int) value)] / this.factor;
    }
}
