package blob.mixer;

import blob.observable.ObservableValue;

/** The values of one send: up to three console values, any of them absent. */
public class Device {
    /** A send without values. */
    public static final Device NONE = new Device();

    public ObservableValue<?> first;
    public ObservableValue<?> second;
    private ObservableValue<?> third;

    public ObservableValue<?> third() {
        return this.third;
    }

    public void setFirst(ObservableValue<?> value) {
        this.first = value;
    }

    public void setSecond(ObservableValue<?> value) {
        this.second = value;
    }

    public void setThird(ObservableValue<?> value) {
        this.third = value;
    }
}
