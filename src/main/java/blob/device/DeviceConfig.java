package blob.device;

/** The settings of the device that a processor belongs to. */
public class DeviceConfig {
}
