/*
 * Builds a new meter group on the owning controller's strip each time build is called.
 */
package blob.sections;

import blob.controller.ChannelController;
import blob.groups.MeterGroup;
import blob.groups.SectionBuilder;

/** Builds the meter group of a channel's strip. */
public final class MeterGroupBuilder extends SectionBuilder<MeterGroup, ChannelController> {
    public MeterGroupBuilder(ChannelController controller) {
        super(controller);
    }

    public MeterGroup build() {
        return new MeterGroup(owner.strip);
    }
}
