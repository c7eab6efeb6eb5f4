package blob.param;

import blob.choice.ChoiceParam;
import blob.modifier.Modifier;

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
        parameter.choices = choices.get();
        return parameter;
    }

    public Parameter<Float> createFloat(String path, float initial) {
        return new Parameter<>(path, Float.class, initial);
    }
}
