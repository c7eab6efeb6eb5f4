package blob.convert;

import blob.choice.ChoiceParam;

/** Has the options that its value converts to and from. */
public interface Convertible {
    ChoiceParam getConverter();
}
