package blob.device;

import blob.binding.RouteBinding;
import blob.filters.FilterSection;
import blob.format.ValueFormat;
import blob.host.HostConfig;
import blob.observable.ObservableValue;
import blob.scales.ConvertedValue;
import blob.sends.SendSource;
import blob.values.Values;

/** A DynFX slot's source: the strip whose insert it takes, held in the slot's route register. */
public final class InsertProcessor extends FilterSection implements ConvertedValue {
    private final ValueFormat format;
    private final ObservableValue<Integer> selected = Values.of(0);
    public SendSource sends;

    public InsertProcessor(ValueFormat format, Object owner, HostConfig config) {
        this.format = format;
    }

    /** Follows the route register through the binding, and writes a choice made here back to it. */
    public void bind(RouteBinding binding) {
        binding.route.addObserver((bytes, source) -> {
            if (source != this) {
                this.selected.set((Integer) binding.decode(bytes), binding);
            }
        });
        this.selected.addObserver((value, source) -> {
            if (source != binding) {
                binding.route.set((byte[]) binding.encode(value), null);
            }
        });
    }

    @Override
    public ValueFormat getConverter() {
        return this.format;
    }

    @Override
    public String[] getSources() {
        String[] names = new String[this.sends.strips.length];
        for (int i = 0; i < names.length; ++i) {
            names[i] = this.sends.strips[i].getLabel().getValue();
        }
        return names;
    }

    @Override
    public ObservableValue<Integer> getSelectedSource() {
        return this.selected;
    }
}
