package blob.devices;

/** The model of a console device of type T. */
public interface DeviceModel<T> {
}
