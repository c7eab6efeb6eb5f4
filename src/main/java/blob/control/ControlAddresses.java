package blob.control;

/** The console paths of a row of like controls, by index. */
public interface ControlAddresses {
    String addressAt(int index);
}
