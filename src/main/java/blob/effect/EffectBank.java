/*
 * Models one effects unit. It creates 37 device parameters and an assist parameter, registers each
 * on the engine's signal bus, and keeps a selector holding the current effect type. When offline,
 * type requests go straight into the selector; otherwise they are sent to the device, and the
 * console's stored type is copied back into the selector. createModule turns a type number into an
 * effect module, and getModules lists the types offered.
 */
package blob.effect;

import blob.bus.SignalBus;
import blob.mixer.ChannelSet;
import blob.model.ParameterMap;
import blob.params.DeviceParam;
import blob.engine.DeviceEngine;
import blob.slots.SlotBase;
import blob.modules.ModuleBase;
import blob.modules.ModuleInfo;
import blob.modules.EmptyModule;
import blob.observable.ObservableValue;
import blob.param.Parameter;
import blob.values.CallbackValue;
import blob.protocol.FxProtocol;
import blob.protocol.FxSender;

import java.io.IOException;

public final class EffectBank extends SlotBase<ChannelSet<?>>
{
    /**
     * Shared FX Assist value for this unit, keyed by slot id and starting at 0. The delay and
     * reverb modules build their assist selectors on it.
     */
    public final ObservableValue<Integer> assistParam;
    
    public EffectBank(final EffectBankFactory rack, final int index, final DeviceEngine deviceEngine, final ParameterMap keys) {
        super(rack, index, index, new DeviceParam[37], deviceEngine);
        final SignalBus signalBus = deviceEngine.getBus();
        this.assistParam = deviceEngine.store.intParam(ParameterMap.assistKey(this.slotId), 0);
        signalBus.register(this.assistParam);
        // Parameter i gets the key for this slot and index i, so each index from 0 to 36 that
        // modules bind has its own registered value, starting at 0.0.
        for (int i = 0; i < this.params.length; ++i) {
            final DeviceParam param = new DeviceParam(signalBus, keys.paramKey(this.slotId, i), 0.0f);
            this.params[i] = param;
            signalBus.register(param);
        }
        // Selecting an effect type is sent to the device; offline it is only applied locally.
        this.selector = new CallbackValue<Integer>(0, null, fxType -> {
            if (deviceEngine.isOffline()) {
                this.selector.set(fxType, null);
                return;
            }
            else {
                // If no FX sender is found the request is dropped, and an IOException during the
                // send is only printed. Either way the selector keeps its old value, because
                // online it changes only through the type observer below.
                final FxSender sender = deviceEngine.host.find(FxProtocol.class, FxSender.class);
                if (sender == null) {
                    return;
                }
                try {
                    sender.sendFxType(this.slotId, fxType);
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
                return;
            }
        });
        this.selector.addObserver(this);
        // The console's effect type becomes the unit's.
        final Parameter<Integer> type = deviceEngine.store.intParam(ParameterMap.typeKey(this.slotId), 0);
        signalBus.register(type);
        type.addObserver((value, source) -> this.selector.set(value, null));
        // This set comes after addObserver, so any notification it produces reaches this bank for
        // the starting type 0.
        this.selector.set(0, null);
    }
    
    @Override
    public final ModuleBase<?> createModule(final int type) {
        // Types 0 and 1, and any number outside 2 to 12, fall to the default and yield an
        // EmptyModule. Each call builds a new module object.
        switch (type) {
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
                return new EmptyModule(this);
            }
        }
    }
    
    @Override
    public final ModuleInfo[] getModules() {
        // The array sets the order in which types are offered. Type 0 comes first, then 10, 8, 9
        // and 7, which report the reverb category, then the delay types 6, 11 and 12, then the
        // modulation types 4, 3, 2 and 5. Type 1 is not listed.
        return this.toModuleInfos(new int[] { 0, 10, 8, 9, 7, 6, 11, 12, 4, 3, 2, 5 });
    }
}
