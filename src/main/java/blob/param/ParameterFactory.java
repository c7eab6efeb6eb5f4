package blob.param;

import blob.modifier.Modifier;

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

    public Parameter<Float> createFloat(String path, float initial) {
        return new Parameter<>(path, Float.class, initial);
    }
}
