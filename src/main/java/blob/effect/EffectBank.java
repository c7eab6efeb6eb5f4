package blob.effect;

import blob.bus.SignalBus;
import blob.channels.ChannelSet;
import blob.model.ParameterMap;
import blob.params.DeviceParam;
import blob.engine.DeviceEngine;
import blob.fx.EffectUnit;
import blob.fxtype.Effect;
import blob.fxtype.EffectType;
import blob.fxtype.NoEffect;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.values.CallbackValue;
import blob.protocol.FxProtocol;
import blob.protocol.FxSender;

import java.io.IOException;

public final class EffectBank extends EffectUnit<ChannelSet<?>>
{
    public final ObservableValue<Integer> assistParam;
    
    public EffectBank(final EffectBankFactory effectBankFactory, final int n, final DeviceEngine deviceEngine, final ParameterMap keys) {
        super(effectBankFactory, n, n, new DeviceParam[37], deviceEngine);
        final SignalBus signalBus = deviceEngine.bus();
        this.assistParam = deviceEngine.settings.intParam(ParameterMap.assistKey(this.moduleId), 0);
        signalBus.register(this.assistParam);
        for (int i = 0; i < this.params.length; ++i) {
            final DeviceParam param = new DeviceParam(signalBus, keys.paramKey(this.moduleId, i), 0.0f);
            this.params[i] = param;
            signalBus.register(param);
        }
        // Selecting an effect type is sent to the device; offline it is only applied locally.
        this.selector = new CallbackValue<Integer>(0, null, integer -> {
            if (deviceEngine.isOffline()) {
                this.selector.set(integer, null);
                return;
            }
            else {
                final FxSender sender = deviceEngine.protocols.find(FxProtocol.class, FxSender.class);
                if (sender == null) {
                    return;
                }
                try {
                    sender.sendFxType(this.moduleId, (int)integer);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                return;
            }
        });
        this.selector.addObserver((ValueObserver)this);
        this.selector.set(0, null);
    }
    
    @Override
    public final Effect<?> createEffect(final int n) {
        switch (n) {
            case 2: {
                return new FlangerEffect(this);
            }
            case 3: {
                return new ChorusEffect(this);
            }
            case 4: {
                return new DoubleTrackerEffect(this);
            }
            case 5: {
                return new PhaserEffect(this);
            }
            case 6: {
                return new TapDelayEffect(this);
            }
            case 7: {
                return new EchoDelayEffect(this);
            }
            case 8: {
                return new EasyReverbEffect(this);
            }
            case 9: {
                return new EchoReverbEffect(this);
            }
            case 10: {
                return new SpaceReverbEffect(this);
            }
            case 11: {
                return new StereoDelayEffect(this);
            }
            case 12: {
                return new BeatDelayEffect(this);
            }
            default: {
                return new NoEffect(this);
            }
        }
    }
    
    @Override
    public final EffectType[] effectTypes() {
        return this.typesFor(new int[] { 0, 10, 8, 9, 7, 6, 11, 12, 4, 3, 2, 5 });
    }
}
