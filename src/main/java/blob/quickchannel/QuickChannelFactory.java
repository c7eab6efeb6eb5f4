/*
 * Builds a disabled QuickChannel for the owner's strip under id qc, then creates and registers its
 * mode and ten knob values before calling attach.
 */
package blob.quickchannel;

import blob.device.DeviceModule;
import blob.meta.ModuleInfo;
import blob.module.ModuleFactory;
import blob.observable.ObservableValue;
import blob.range.Range;

public final class QuickChannelFactory extends ModuleFactory<QuickChannel, DeviceModule>
{
  public QuickChannelFactory(DeviceModule engine)
  {
    super(engine);
  }
  
  public final QuickChannel create()
  {
    final QuickChannel channel = new QuickChannel(owner.strip);
    final ModuleInfo meta = channel.getInfo();
    meta.id = "qc";
    meta.name = "QuickChannel";
    meta.order = 4;
    meta.setEnabled(false).commit();
    // mode must be set before attach, which adds listeners to it; it starts at code 0.
    channel.mode = store.createInt(owner.keys.modeKey(), 0);
    registry.register(channel.mode);
    // Creates ten knobs over 0 to 255 with step 1, registered in index order, so knob i in the
    // list uses key i.
    for(int i = 0; i < 10; i++)
    {
      ObservableValue<Float> knob;
      registry.register(knob = store.createFloat(owner.keys.knobKey(i), new Range(0f, 255f, 1f, "")));
      channel.knobs.add(knob);
    }
    channel.attach();
    return channel;
  }
}
