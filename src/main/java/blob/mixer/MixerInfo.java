package blob.mixer;

import java.util.List;

/** A console family as the pickers show it: its name and models. */
public interface MixerInfo {
    String getName();

    List<MixerVariant> getVariants();
}
