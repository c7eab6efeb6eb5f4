/*
 * Device type constructed with the name "Qu" that reports fixed metadata: 24 slots, a plugin id, a
 * key and version 1. It also offers three model options with values 0 to 2 and twelve numbered mix
 * options. Its factory methods create the protocol link, a follow feature and one QuChannel strip
 * definition per index, each sharing this device's host.
 */
package blob.qudevice;

import blob.comms.Connection;
import blob.connect.ConnectOptions;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.feature.Feature;
import blob.follow.FollowFeature;
import blob.options.LabeledValue;
import blob.ports.PortAddress;
import blob.ports.PortAddresses;
import blob.quprotocol.QuProtocolEngine;
import blob.remote.RemoteLink;
import blob.stripdef.StripDefinition;

import java.util.Arrays;
import java.util.List;

public final class QuDevice extends DeviceType {
  public QuDevice() {
    super("Qu");
  }

  @Override
  public final int getSlotCount() {
    return 24;
  }

  @Override
  public final String getPluginId() {
    return "ah_qu5";
  }

  @Override
  public final int getVersion() {
    return 1;
  }

  @Override
  public final RemoteLink createLink(Connection connection, ConnectOptions options) {
    // The new QuProtocolEngine is stored in host.link as well as returned, so the host keeps a
    // reference to the link made here.
    return this.host.link = new QuProtocolEngine(connection);
  }

  @Override
  public final PortAddress parseFirmware(String firmware) {
    return PortAddresses.parse(firmware, 2, 10);
  }

  @Override
  public final List<ModelOption> getOptions() {
    // The option values run 0, 1, 2 in list order, so each value equals the option's position.
    return Arrays.asList(new ModelOption[]{new ModelOption("Qu-5", 0),
        new ModelOption("Qu-6", 1),
        new ModelOption("Qu-7", 2)});
  }

  @Override
  public final LabeledValue<String>[] getMixOptions() {
    return numberedOptions(12);
  }

  @Override
  public final Feature createFeature() {
    return new FollowFeature();
  }

  @Override
  public final String getKey() {
    return "qu5";
  }

  @Override
  public final StripDefinition[] createVariants(int index) {
    // Always a single-element array, so each index yields exactly one QuChannel variant.
    return new StripDefinition[]{new QuChannel(this.host, index)};
  }
}
