/*
 * Builds a flat list of every model variant from each vendor's mixers in the registry and lets the
 * user pick one in a list dialog. The chosen model's device type and mixer model are then reported
 * to the listener. The constructor fills the display names and the built channel sets in the same
 * order, so a clicked list index maps directly into models.
 */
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
    /**
     * Parallel to modelNames: entry i is the channel set built for name i.
     */
    private final List<ChannelSet<?>> models = new ArrayList<>();
    private final String[] modelNames;
    private final ModelListener listener;


    public ModelPicker(UiContext context, ModelListener listener) {
        this.context = context;
        this.listener = listener;
        List<String> names = new ArrayList<>();
        MixerVendor[] vendors;
        int vendorCount = (vendors = MixerDefinition.registry().vendors).length;

        for (int vendorIndex = 0; vendorIndex < vendorCount; ++vendorIndex) {
            MixerVendor vendor = vendors[vendorIndex];
            MixerDefinition[] mixers;
            int mixerCount = (mixers = vendor.mixers).length;

            for (int mixerIndex = 0; mixerIndex < mixerCount; ++mixerIndex) {
                MixerInfo mixer = mixers[mixerIndex];
                List<ModelOption> variants = mixer.getVariants();

                for (ModelOption variant : variants) {
                    // Only add the variant name when the mixer has more than one
                    if (variants.size() > 1) {
                        names.add(mixer.getName() + " " + variant.name);
                    } else {
                        names.add(mixer.getName());
                    }

                    // Every variant's channel set is built up front, once per picker, rather than
                    // when it is clicked.
                    ChannelSet<?> model = mixer.channelsFor(variant.id).build();
                    this.models.add(model);
                }
            }
        }

        this.modelNames = names.toArray(new String[0]);
    }

    public final void show() {
        (new ListDialog(this.context, "Select destination", this.modelNames, this)).show();
    }

    @Override
    public final void onClick(int index) {
        // The index comes from the dialog over modelNames, which has the same length as models, so
        // it is within bounds.
        ChannelSet<?> model = this.models.get(index);
        DeviceType deviceType = model.getDeviceType();
        this.listener.modelSelected(deviceType, model.mixerModel);
    }

    public interface ModelListener {
        void modelSelected(DeviceType deviceType, MixerModel mixerModel);
    }
}
