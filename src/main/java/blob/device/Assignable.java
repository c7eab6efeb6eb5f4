package blob.device;

/** Something a layer slot can hold and the device map can give back. */
public interface Assignable {
}
