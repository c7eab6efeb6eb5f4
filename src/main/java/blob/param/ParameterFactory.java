package blob.param;

import blob.choice.Choice;
import blob.choice.ChoiceParam;
import blob.list.ItemList;
import blob.modifier.Modifier;
import blob.range.Range;
import blob.value.ValueSpec;

import java.util.function.Supplier;

/**
 * Makes the parameters of a console; a page registers them on the signal bus to bind them.
 */
public class ParameterFactory {

    public Parameter<String> createText(String path, String initial, Modifier... modifiers) {
        return new Parameter<>(path, String.class, initial).withModifiers(modifiers);
    }

    public Parameter<Boolean> createBool(String path, boolean initial) {
        return new Parameter<>(path, Boolean.class, initial);
    }

    public Parameter<Integer> createInt(String path, int initial) {
        return new Parameter<>(path, Integer.class, initial);
    }

    /** A choice of the options that the supplier gives; the value is the option's index. */
    public Parameter<Integer> createChoice(String path, int initial, Supplier<ChoiceParam> choices) {
        Parameter<Integer> parameter = new Parameter<>(path, Integer.class, initial);
        // The supplier is called once, here, and not on each read.
        parameter.choices = choices.get();
        return parameter;
    }

    /** A choice of the listed items; the value is the item's index, the console keeps the item's id. */
    public Parameter<Integer> createChoice(String path, int initial, ItemList items) {
        Choice[] choices = new Choice[items.items.length];
        for (int i = 0; i < choices.length; ++i) {
            // Each choice keeps the item's description as its label, its index as its value, and
            // the item's id.
            choices[i] = new Choice(String.valueOf(items.items[i].getDescription()), i, items.items[i].id);
        }
        // The initial index serves both as the choice list's default and as the value set next,
        // with no source.
        Parameter<Integer> parameter = new CodedChoice(path, new ChoiceParam(items.title, choices, initial));
        parameter.set(initial, null);
        return parameter;
    }

    public Parameter<Float> createFloat(String path, float initial) {
        return new Parameter<>(path, Float.class, initial);
    }

    /** A value of the range, at its minimum at first, shown through the range. */
    public Parameter<Float> createFloat(String path, Range range) {
        // Starts at range.min, not at the range's default.
        Parameter<Float> parameter = new Parameter<>(path, Float.class, range.min);
        parameter.spec = range;
        return parameter;
    }

    /** A value that the console keeps as a position (0..1), shown through the format. */
    public Parameter<Float> create(String path, float position, ValueSpec format) {
        // The position is the stored value; the format only shows it.
        Parameter<Float> parameter = new Parameter<>(path, Float.class, position);
        parameter.spec = format;
        return parameter;
    }

    /** A switch at a numeric address ("Address/<n>"). */
    public Parameter<Boolean> create(int address, boolean initial) {
        // For example, address 12 gives the path "Address/12".
        return createBool("Address/" + address, initial);
    }

    /** A value of the range at a numeric address ("Address/<n>"). */
    public Parameter<Float> create(int address, float initial, Range range) {
        // A Range is a ValueSpec, so this resolves to create(String, float, ValueSpec). The range
        // serves as the format and initial is stored as given.
        return create("Address/" + address, initial, range);
    }
}
