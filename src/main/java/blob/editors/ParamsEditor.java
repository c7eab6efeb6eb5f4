package blob.editors;

import blob.effects.EffectCategory;
import blob.effects2.EffectPanel;
import blob.params.DeviceParam;
import blob.slots.SlotBase;

/** An effect shown by its slot's parameters as they are, one control each ("1", "2" ...), in dB where a parameter has an offset scale. */
public abstract class ParamsEditor extends EffectPanel<SlotBase<?>> {
    private final String name;
    private final EffectCategory category;

    protected ParamsEditor(SlotBase<?> module, String name, EffectCategory category) {
        super(module);
        this.name = name;
        this.category = category;
    }

    @Override
    public void build() {
        // Keys are the 1-based positions, so the third parameter is "3"; the map keeps this order.
        for (int i = 0; i < module.params.length; ++i) {
            DeviceParam param = module.params[i];
            // A parameter without a scale becomes a plain knob named by its position; one with a
            // scale is shown in dB.
            addParam(Integer.toString(i + 1), param.scale == null ? param.knobParam(Integer.toString(i + 1)) : param.inDb());
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public EffectCategory getCategory() {
        return this.category;
    }
}
