/*
 * An abstract EffectBase for channel set type C that passes the channel to its parent; TYPE is not
 * used in its own body.
 */
package blob.effects4;

import blob.mixer.ChannelSet;

public abstract class TypedEffectBase<
        TYPE,
        C extends ChannelSet<?>
        > extends EffectBase<C>
{


    public TypedEffectBase(C channel)
    {
        super(channel);
    }

}
