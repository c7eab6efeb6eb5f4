package blob.outputs;

import blob.console.Console;
import blob.console.ConsoleModel;
import blob.device.Device;
import blob.hardware.OutputConfig;
import blob.model.ParamKeys;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.ports.OutputPortLayout;
import blob.ports.PortLayout;
import blob.routing4.Channel;
import blob.state.SignalState;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.timeline.GroupList;
import blob.timeline.Port;
import blob.timeline.Track;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The session page of the output patch: the console's outputs (8 XLR, HP, AES, 16 MADI, 16 EXP) as
 * its MADI/EXP layout has them, shown in the XLR, Card and Main output panels.
 */
public final class OutputsPage {
    /** The output layout of the console, made once at connect so that its values follow the console; it has no groups or FX sends of its own. */
    public static PortLayout layout(Console console) {
        // A fresh model. Only the main, mix and matrix types come from the console; the group and
        // FX send types are fixed here.
        ConsoleModel model = new ConsoleModel();
        model.mainType = console.layout.mains;
        model.auxType = console.layout.mixes;
        model.matrixType = console.layout.matrices;
        model.groupType = new Channel("Grp", "Group", 5);
        model.fxSendType = new Channel("FxS", "FX send", 2);
        // Eight hardware outputs and sixteen channels each for MADI and EXP, as the page lists
        // them.
        model.hwOutputs = 8;
        model.madiChannels = 16;
        model.expChannels = 16;
        // The device is built on the console's bus and strips, so the layout's values follow the
        // console.
        return new OutputPortLayout(new Device(console.getBus(), console.strips, model)).buildOutputs();
    }

    public static Widget create(SessionView view) {
        // Throws NoSuchElementException when no PortLayout is among the console's components.
        PortLayout layout = (PortLayout) view.console.components.stream().filter(PortLayout.class::isInstance).findFirst().orElseThrow();
        GroupList<Port> taps = layout.getGroupsAt(0);
        XlrOutputsPanel xlr = new XlrOutputsPanel(view.context);
        // The XLR panel gets the picked sources of the first four outputs of track group 0.
        xlr.loadXlrOuts(new OutputConfig(taps, starts(layout.getTracks().findGroup(0), 4)));
        CardOutputsPanel card = new CardOutputsPanel(view.context);
        // the card (EXP) outputs pick from the same sources as the XLR outputs, listed in the first group as the panel reads them
        GroupList<Port> sources = new GroupList<>();
        sources.addGroup(new Track<>("Sources", 0));
        // The ports of every tap group go into the one group, in group order.
        taps.forEach(track -> sources.getGroup(0).items.addAll(track.items));
        card.loadCardOuts(new OutputConfig(sources, starts(layout.getTracks().findGroup(2), 4)));
        MainOutputsPanel main = new MainOutputsPanel(view.context);
        List<String> outputs = new ArrayList<>();
        layout.getTracks().forEach(track -> outputs.add(track.name));
        // The panel gets the output names in track order, the ports of tap group 1 and the names
        // of the channel strips.
        main.loadOutputs(outputs.toArray(new String[0]), taps.getGroup(1).items.toArray(new Port[0]),
                view.console.stripsOf(view.console.layout.channels).stream().map(strip -> strip.config.name.getValue()).toArray(String[]::new), view.console);
        main.loadSignals(new SignalState(view.console.getBus(), "Out/Signal", ParamKeys.Source.KEY, ParamKeys.Tap.KEY));
        List<Panel> panels = List.of(xlr, card, main);
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < panels.size(); ++i) {
                    // Three equal rows, each inset by the gap. For example, with a height of 600
                    // and a gap of 8, the second panel starts at y + 208 and is 192 high.
                    panels.get(i).setBounds(this.x + Dimens.gap, this.y + Dimens.gap + i * this.height / 3.0F, this.width - Dimens.gap * 2.0F, this.height / 3.0F - Dimens.gap);
                }
            }
        };
        panels.forEach(page::addChild);
        return page;
    }

    /** The picked-source values of the track's first outputs. */
    private static ObservableValue<?>[] starts(Track<ConfigurablePort> track, int count) {
        // Throws IndexOutOfBoundsException when the track has fewer than count outputs.
        return track.items.subList(0, count).stream().map(ConfigurablePort::getStart).toArray(ObservableValue[]::new);
    }
}
