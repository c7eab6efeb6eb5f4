/*
 * Builds the USB session page. One status monitor is shared by three route handlers (the playback
 * handler also gets the mixer handler), and its message drives a status label. Each command button
 * passes its array index to its handler's onCommand, and two stepping buttons cycle each handler's
 * route entries. An anonymous Panel lays every widget out in a grid of four per row.
 */
package blob.router;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.entry.RouteEntry;
import blob.handler.RouteHandlerBase;
import blob.labels.TextLabel;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The session page of the USB player and recorder routes: the USB state and the route commands. */
public final class UsbPage {
    public static Widget create(SessionView view) {
        AppContext app = new AppContext(view);
        UsbStatusMonitor monitor = new UsbStatusMonitor(app);
        MixerRouteHandler mixer = new MixerRouteHandler(monitor, app);
        PlaybackRouteHandler player = new PlaybackRouteHandler(mixer, monitor, app);
        SourceSelectHandler recorder = new SourceSelectHandler(monitor, app);
        TextLabel state = new TextLabel(view.context, "");
        // The label starts empty and shows each message the monitor publishes from then on.
        monitor.getUsbMessage().observe((text, source) -> state.setText(text));
        List<Widget> widgets = new ArrayList<>(List.of(state));
        // each command named by the mode or source its handler sends
        String[] mixerNames = {"Mixer mode 1", "", "Mixer mode 3"};
        // Each command number indexes the name array, so only its non-empty names get buttons: 0
        // is "Mixer mode 1" and 2 is "Mixer mode 3".
        for (int command : new int[] {0, 2}) {
            ActionButton button = new ActionButton(view.context, mixerNames[command], command);
            button.listener = mixer::onCommand;
            widgets.add(button);
        }
        String[] playerNames = {"Playback mode 1", "Playback mode 2", "", "", "", "Playback mode 0", "Playback mode 4"};
        // Commands 5 and 6 reach the names "Playback mode 0" and "Playback mode 4"; indices 2 to 4
        // get no button.
        for (int command : new int[] {0, 1, 5, 6}) {
            ActionButton button = new ActionButton(view.context, playerNames[command], command);
            button.listener = player::onCommand;
            widgets.add(button);
        }
        String[] recorderNames = {"Source 1", "Source 2", "Alt source 3", "", "", "Source 0", "Source 4"};
        for (int command : new int[] {0, 1, 2, 5, 6}) {
            ActionButton button = new ActionButton(view.context, recorderNames[command], command);
            button.listener = recorder::onCommand;
            widgets.add(button);
        }
        // the route entries: the player plays to an input channel, the recorder takes a mix or main
        widgets.add(entries(view, player, "Play to", view.console.stripsOf(view.console.layout.channels)));
        // The recorder's strips are the mixes followed by the mains, so its entry positions keep
        // that order.
        List<ChannelStrip> buses = new ArrayList<>(view.console.stripsOf(view.console.layout.mixes));
        buses.addAll(view.console.stripsOf(view.console.layout.mains));
        widgets.add(entries(view, recorder, "Record", buses));
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < widgets.size(); ++i) {
                    // Column is i % 4 and row is i / 4, so widget 5 lands in column 1, row 1.
                    widgets.get(i).setBounds(this.x + Dimens.gap * 2.0F + i % 4 * (Dimens.buttonUnit * 2.0F), this.y + Dimens.gap * 2.0F + i / 4 * Dimens.rowHeight,
                            Dimens.buttonUnit * 1.8F, Dimens.lineHeight);
                }
            }
        };
        widgets.forEach(page::addChild);
        return page;
    }

    /** A button that steps the handler's route entries, one for each strip, and selects the one it shows: its route by its index, then the entry. */
    private static ActionButton entries(SessionView view, RouteHandlerBase handler, String name, List<ChannelStrip> strips) {
        // Entries are appended in strip order; the listener reads handler.routes by the same
        // position it uses for strips.
        for (ChannelStrip strip : strips) {
            RouteEntry entry = new RouteEntry();
            entry.index = strip.slot.index;
            handler.routes.add(entry);
        }
        ActionButton button = new ActionButton(view.context, name + " -");
        // The counter starts at -1 so the first press shows strip 0, then wraps by the strip
        // count; an empty list makes % 0 throw ArithmeticException.
        int[] at = {-1};
        button.listener = id -> {
            at[0] = (at[0] + 1) % strips.size();
            button.setText(name + " " + strips.get(at[0]).config.name.getValue());
            handler.selectRoute(handler.routes.get(at[0]).index);
            handler.selectEntry(at[0]);
        };
        return button;
    }
}
