package blob.qudevice;

import blob.devices.DeviceHost;
import blob.instances.DeviceInstance;
import blob.mixer.Mixer;
import blob.ports.PortSpec;
import blob.ports.PortSpecs;
import blob.qumixer.QuMixer;

public final class QuChannel extends DeviceInstance {
  public QuChannel(DeviceHost host, int index) {
    super(host, index);
  }

  @Override
  public final Mixer<?> newContext() {
    return new QuMixer(this);
  }

  @Override
  public final PortSpec[] getPorts() {
    return new PortSpec[]{PortSpecs.create(1, 1)};
  }
}
