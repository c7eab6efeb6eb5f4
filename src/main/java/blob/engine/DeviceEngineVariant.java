/*
 * Same device engine, except its createState hook returns an ExtendedEngineState, which initialize
 * then stores.
 */
package blob.engine;

import blob.slot.GroupSlot;
import blob.state.EngineState;
import blob.state.ExtendedEngineState;

public final class DeviceEngineVariant extends DeviceEngine
{
  public DeviceEngineVariant(GroupSlot slot)
  {
    super(slot);
  }
  
  @Override
  protected final EngineState createState()
  {
    return new ExtendedEngineState();
  }
}
