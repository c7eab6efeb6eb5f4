package blob.binding;

import blob.icon.IconValue;
import blob.observable.ObservableValue;
import blob.value.SimpleValue;

/** The icon of a port by the console's icon number: "icon" and the number. */
public final class IconBinding extends SimpleValue<String> implements IconValue {
    public IconBinding(ObservableValue<Integer> number) {
        super(null);
        number.observe((value, from) -> this.set("icon" + value, from));
    }
}
