/*
 * Builds one EffectBank per effects unit, counted from the model's FX layout. It then wires each
 * bank's two source ports to the left and right send outputs of the matching FX channel strip.
 */
package blob.effect;

import blob.channel.ChannelStrip;
import blob.model.ParameterMap;
import blob.engine.DeviceEngine;
import blob.modules.SlotBank;
import blob.routing4.Channel;

public final class EffectBankFactory extends SlotBank<EffectBank>
{
    public EffectBankFactory(final DeviceEngine deviceEngine, final ParameterMap keys) {
        this.current = this.entryFor(0);
        final int unitCount = deviceEngine.model.fxLayout.count;
        this.setCount(unitCount);
        this.modules = new EffectBank[unitCount];
        for (int i = 0; i < unitCount; ++i) {
            this.modules[i] = new EffectBank(this, i, deviceEngine, keys);
        }
        // Each unit takes its inputs from the sends of the matching FX channel strip.
        final Channel fxChannels = deviceEngine.model.fxChannels;
        for (int i = 0; i < unitCount; ++i) {
            // Unit i reads strip fxChannels.start + i: with a start of 20, unit 2 takes strip 22.
            // The strips array must therefore reach start plus the unit count.
            final ChannelStrip channelStrip = deviceEngine.strips[fxChannels.start + i];
            final EffectBank effectBank = this.modules[i];
            effectBank.sourcePorts[0] = channelStrip.sendsOut;
            effectBank.sourcePorts[1] = channelStrip.sendsOutRight;
        }
    }
}
