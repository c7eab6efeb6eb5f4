/*
 * Builds a channel strip view holding preamp, level, meter, bus and direct-out sections, and wires
 * each one to a channel in configure. The preamp panel gets the processor's "preModel" config
 * group, or is hidden when there is none. The bus panel gets the "busCfg" group. The strip acts as
 * the preamp panel's RefreshListener and invalidates itself when the model section is swapped,
 * unless its scale is zero.
 */
package blob.routing2;

import blob.app.AppContext;
import blob.channelstrip.StripView;
import blob.sources.Source;
import blob.directout.DirectOutPanel;
import blob.directout.PreampPanel;
import blob.messages.Message;
import blob.params.ParamGroup;
import blob.stripparts.BusPanel;
import blob.stripparts.LevelSection;
import blob.stripparts.MeterSection;
import blob.view.View;

public class ChannelStrip extends StripView implements PreampPanel.RefreshListener {

    private final PreampPanel preampPanel = new PreampPanel(context, this);
    private final LevelSection levelSection = LevelSection.create(context);
    private final MeterSection meterSection = new MeterSection(context);
    private final BusPanel busPanel = new BusPanel(context);
    private final DirectOutPanel directOut = new DirectOutPanel(context);

    public ChannelStrip(AppContext container) {
        super(container);

        add(preampPanel);
        add(levelSection);
        add(meterSection);
        add(busPanel);
        add(directOut);
    }

    @Override
    public final void onMessage(Message msg) { /* ignore */ }

    @Override
    public View[] getSections() {
        // Returns a new array on each call. The two inherited sections sit between the meter and
        // direct out, and the preamp panel comes last, unlike the order of the add calls.
        return new View[] {levelSection, meterSection, primarySection, secondarySection, directOut, busPanel, preampPanel};
    }

    @Override
    public void configure(final blob.channel.ChannelStrip channel, final Source<?> source) {
        // The base configure runs before any section is bound.
        super.configure(channel, source);
        levelSection.bind(channel, source, 0);
        meterSection.bind(channel);
        directOut.configure(channel, source);
        ParamGroup busConfig = channel.processor.findConfig("busCfg");
        busPanel.bind(busConfig);

        ParamGroup preModel;
        // The assignment inside the condition looks the group up once and reuses the result for
        // setPreamp.
        if ((preModel = channel.processor.findConfig("preModel")) != null) {
            preampPanel.setPreamp(preModel);
        }
        else {
            preampPanel.setVisible(false);
        }
    }

    @Override
    public final void onRefresh() {
        // A strip whose scale is exactly 0 skips invalidation when the preamp section is swapped.
        if (scale == 0.0F)
            return;

        invalidate();
    }
}
