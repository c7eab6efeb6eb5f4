package blob.common;

import blob.core.UiContext;
import blob.devices.DeviceType;
import blob.devices.ModelOption;
import blob.dialog.ListDialog;
import blob.meta.Retained;
import blob.mixer.ChannelSet;
import blob.mixer.MixerDefinition;
import blob.mixer.MixerInfo;
import blob.mixer.MixerVendor;
import blob.mixer4.MixerModel;
import blob.ui.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public final class ModelPicker implements ItemClickListener {
    @Retained
    private final UiContext context;
    private final List<ChannelSet<?>> models = new ArrayList<>();
    private final String[] modelNames;
    private final ModelListener listener;


    public ModelPicker(UiContext context, ModelListener listener) {
        this.context = context;
        this.listener = listener;
        List<String> model_names = new ArrayList<>();
        MixerVendor[] vendors;
        int vendorCount = (vendors = MixerDefinition.registry().vendors).length;

        for (int vendorIndex = 0; vendorIndex < vendorCount; ++vendorIndex) {
            MixerVendor vendor = vendors[vendorIndex];
            MixerDefinition[] mixers;
            int mixerCount = (mixers = vendor.mixers).length;

            for (int mixerIndex = 0; mixerIndex < mixerCount; ++mixerIndex) {
                MixerInfo m = mixers[mixerIndex];
                List<ModelOption> variants = m.getVariants();

                for (ModelOption v : variants) {
                    // Only add the variant name when the mixer has more than one
                    if (variants.size() > 1) {
                        model_names.add(m.getName() + " " + v.name);
                    } else {
                        model_names.add(m.getName());
                    }

                    ChannelSet<?> model = m.channelsFor(v.id).build();
                    this.models.add(model);
                }
            }
        }

        this.modelNames = model_names.toArray(new String[0]);
    }

    public final void show() {
        (new ListDialog(this.context, "Select destination", this.modelNames, this)).show();
    }

    @Override
    public final void onClick(int index) {
        ChannelSet<?> model = this.models.get(index);
        DeviceType model_id = model.getDeviceType();
        this.listener.modelSelected(model_id, model.mixerModel);
    }

    public interface ModelListener {
        void modelSelected(DeviceType model_id, MixerModel model_name);
    }
}
