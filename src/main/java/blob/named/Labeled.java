package blob.named;

import blob.data.NamedValue;
import blob.observable.ObservableValue;

/** Something that has a name and a colour, such as a channel strip. */
public interface Labeled {
    NamedValue<String> getLabel();

    ObservableValue<Integer> getColor();

    boolean isRenamable();
}
