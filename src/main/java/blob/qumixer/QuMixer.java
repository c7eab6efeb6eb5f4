package blob.qumixer;

import blob.bus.SignalBus;
import blob.bus.StripDevices;
import blob.effects4.GroupSettings;
import blob.effects4.SettingsBuilder;
import blob.mixer.Device;
import blob.mixer.Mixer;
import blob.param.Parameter;
import blob.quparams.PresetParams;
import blob.qulayout.QuLayout;
import blob.quprotocol.QuAddressMap;
import blob.quprotocol.QuProtocolEngine;
import blob.qusends.GridBuilder;
import blob.sections.SectionGroup;
import blob.stripdef.StripDefinition;
import blob.util.Maps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The console model of a Qu mixer: its layout, its parameter definitions on each input channel (bound through the Qu link) and its send grid. */
public final class QuMixer extends Mixer<Object> {
    /** The channel layout and colours of this model. */
    public final QuLayout layout;
    /** The console's addresses. */
    public final QuAddressMap settings = new QuAddressMap();
    private final StripDefinition device;
    private final List<Map<String, Parameter<?>>> inputs = new ArrayList<>();
    /** Each input channel's mute-group and DCA membership. */
    public final List<GroupSettings> groups = new ArrayList<>();

    public QuMixer(StripDefinition device) {
        this.device = device;
        this.layout = new QuLayout(device);
        this.mixerModel = this.layout;
        QuProtocolEngine link = (QuProtocolEngine) device.host.link;
        PresetParams params = new PresetParams(this);
        for (int channel = 0; channel < this.layout.inputType.width; ++channel) {
            Map<String, Parameter<?>> parameters = new HashMap<>();
            for (Map.Entry<String, Object> entry : params.definitions.entrySet()) {
                parameters.put(entry.getKey(), link.bind(channel, entry.getKey(), entry.getValue()));
            }
            this.inputs.add(parameters);
        }
        this.muteGroups = new Object[4];
        this.model.limits.dcaCount = 4;
        for (int channel = 0; channel < this.layout.inputType.width; ++channel) {
            Maps.BiMap<String, Integer> dcas = new Maps.BiMap<>();
            Maps.BiMap<String, Integer> mutes = new Maps.BiMap<>();
            for (int group = 0; group < 4; ++group) {
                dcas.put("DCA " + (group + 1), QuAddressMap.primaryAddress(channel, 0x40 + group));
                mutes.put("Mute " + (group + 1), QuAddressMap.primaryAddress(channel, 0x50 + group));
            }
            this.groups.add(new SettingsBuilder<>(this, dcas, mutes).build());
        }
        // each channel's sends: its mono section (inputs only), then its stereo section
        List<SectionGroup> grid = new GridBuilder(this).buildLists();
        List<Device> mono = grid.get(0).sections;
        List<Device> stereo = grid.get(1).sections;
        for (int channel = 0; channel < stereo.size(); ++channel) {
            this.stripDevices.add(new StripDevices(channel, Arrays.asList(channel < mono.size() ? mono.get(channel) : Device.NONE, stereo.get(channel))));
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
