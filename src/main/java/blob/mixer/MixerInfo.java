package blob.mixer;

import blob.devices.ModelOption;

import java.util.List;

/** A console family as the pickers show it: its name and models. */
public interface MixerInfo {
    String getName();

    List<ModelOption> getVariants();

    /** Builds the console model of the model with this id, offline. */
    Builder channelsFor(int model);

    /** Builds a console model. */
    interface Builder {
        ChannelSet<?> build();
    }
}
