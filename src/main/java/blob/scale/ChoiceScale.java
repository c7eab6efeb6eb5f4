package blob.scale;

import blob.choice.Choice;
import blob.settings.FactorScale;

/** A scale of fixed steps: each choice's console code stands for the value at its place. */
public abstract class ChoiceScale extends FactorScale {
    public final Choice[] choices;
    public final float[] values;

    protected ChoiceScale(Choice[] choices, float[] values) {
        this.choices = choices;
        this.values = values;
    }

    /** The code of the choice whose value is nearest. */
    @Override
    public float toRaw(float display) {
        int nearest = 0;
        for (int i = 1; i < this.values.length; ++i) {
            if (Math.abs(this.values[i] - display) < Math.abs(this.values[nearest] - display)) {
                nearest = i;
            }
        }
        return this.choices[nearest].code;
    }
}
