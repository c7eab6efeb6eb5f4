/*
 * Strip definition for a host and index whose model is a QuMixer built around this definition, and
 * whose only port is the address made by PortAddresses.of(1, 1).
 */
package blob.qudevice;

import blob.device.DeviceHost;
import blob.mixer.Mixer;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.qumixer.QuMixer;
import blob.stripdef.StripDefinition;

public final class QuChannel extends StripDefinition {
  public QuChannel(DeviceHost host, int index) {
    super(host, index);
  }

  @Override
  public final Mixer<?> createModel() {
    return new QuMixer(this);
  }

  @Override
  public final PortAddress[] getPorts() {
    return new PortAddress[]{PortAddresses.of(1, 1)};
  }
}
