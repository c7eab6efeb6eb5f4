/*
 * Builds every section of a channel by calling one controller factory method per field, all inside
 * the constructor. The results are final, so a view keeps the sections it was built with. To get
 * different sections, build a new view from the controller.
 */
package blob.channelview;

import blob.channelbase.AbstractChannelController;
import blob.effects.PanGroup;
import blob.effects.RouteGroup;
import blob.groups.LabelGroup;
import blob.groups.LevelPanel;
import blob.groups.MappingGroup;
import blob.groups.MeterGroup;
import blob.groups.MixGroup;
import blob.groups.ParamPanel;
import blob.modules.SectionModule;
import blob.observable.ObservableValue;
import blob.panel.PanelState;

/** The sections of one channel, as its controller builds them; a section it lacks is null. */
public final class ChannelView {
    public final ObservableValue<Boolean> enabled;
    public final LabelGroup labels;
    public final MeterGroup meters;
    public final PanelState<?> panel;
    public final SectionModule level;
    public final LevelPanel reserve;
    public final SectionModule send;
    public final ParamPanel aux;
    public final RouteGroup route;
    public final PanGroup pan;
    public final MixGroup mix;
    public final MappingGroup mapping;

    /**
     * Calls the twelve factory methods in the order of the fields below, each once per view; a
     * second view made from the same controller calls each of them again.
     */
    public ChannelView(AbstractChannelController<?, ?> controller) {
        this.enabled = controller.createEnabledBinding();
        this.labels = controller.buildLabels();
        this.meters = controller.buildMeterGroup();
        this.panel = controller.createPanelState();
        this.level = controller.buildLevelGroup();
        this.reserve = controller.createReserveGroup();
        this.send = controller.buildSendGroup();
        this.aux = controller.createAuxGroup();
        this.route = controller.buildRouteGroup();
        this.pan = controller.createPanGroup();
        this.mix = controller.buildMixGroup();
        this.mapping = controller.buildMappingGroup();
    }
}
