package blob.model;

import blob.avantislink.AvantisRemote;
import blob.bus.SignalBus;
import blob.dynamics.DynamicsSettings;
import blob.mixer.ChannelSet;
import blob.param.Parameter;
import blob.stripdef.StripDefinition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The console model of an Avantis variant: the processing parameters of its input channels. */
public abstract class AvantisModel extends ChannelSet<Object> implements DeviceModel {
    public static final int INPUTS = 64;
    private final StripDefinition device;
    private final List<Map<String, Parameter<?>>> inputs = new ArrayList<>();

    protected AvantisModel(StripDefinition device) {
        this.device = device;
    }

    /** Binds every parameter of the settings on each input channel through the family's link. */
    protected final void bind(DynamicsSettings settings) {
        AvantisRemote link = (AvantisRemote) this.device.host.link;
        for (int channel = 0; channel < INPUTS; ++channel) {
            Map<String, Parameter<?>> parameters = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : settings.parameters.entrySet()) {
                parameters.put(entry.getKey(), link.bind(channel, entry.getKey(), entry.getValue()));
            }
            this.inputs.add(parameters);
        }
    }

    /** The parameter of an input channel (from 0) by its key, e.g. "cm". */
    public Parameter<?> parameter(int channel, String key) {
        return this.inputs.get(channel).get(key);
    }

    /** The parameters of an input channel (from 0), in the order of the catalogue. */
    public Map<String, Parameter<?>> parameters(int channel) {
        return this.inputs.get(channel);
    }

    @Override
    public StripDefinition getDevice() {
        return this.device;
    }

    @Override
    public SignalBus getBus() {
        return this.device.host.bus;
    }
}
