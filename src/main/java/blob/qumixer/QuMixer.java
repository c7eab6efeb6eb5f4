package blob.qumixer;

import blob.bus.SignalBus;
import blob.mixer.Mixer;
import blob.param.Parameter;
import blob.quparams.PresetParams;
import blob.qulayout.QuLayout;
import blob.quprotocol.QuProtocolEngine;
import blob.stripdef.StripDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The console model of a Qu mixer: its parameter definitions on each input channel, bound through the Qu link. */
public final class QuMixer extends Mixer<Object> {
    /** The channel layout and colours of this model. */
    public final QuLayout layout;
    private final StripDefinition device;
    private final List<Map<String, Parameter<?>>> inputs = new ArrayList<>();

    public QuMixer(StripDefinition device) {
        this.device = device;
        this.layout = new QuLayout(device);
        QuProtocolEngine link = (QuProtocolEngine) device.host.link;
        PresetParams params = new PresetParams(this);
        for (int channel = 0; channel < this.layout.inputType.width; ++channel) {
            Map<String, Parameter<?>> parameters = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.definitions.entrySet()) {
                parameters.put(entry.getKey(), link.bind(channel, entry.getKey(), entry.getValue()));
            }
            this.inputs.add(parameters);
        }
    }

    /** The parameter of an input channel (from 0) by its key, e.g. "gMod". */
    public Parameter<?> parameter(int channel, String key) {
        return this.inputs.get(channel).get(key);
    }

    @Override
    public SignalBus getBus() {
        return this.device.host.bus;
    }
}
