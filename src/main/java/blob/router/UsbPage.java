package blob.router;

import blob.app.AppContext;
import blob.buttons.ActionButton;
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
        monitor.getUsbMessage().observe((text, source) -> state.setText(text));
        List<Widget> widgets = new ArrayList<>(List.of(state));
        for (int command : new int[] {0, 2}) {
            ActionButton button = new ActionButton(view.context, "Mixer " + command, command);
            button.listener = mixer::onCommand;
            widgets.add(button);
        }
        for (int command : new int[] {0, 1, 5, 6}) {
            ActionButton button = new ActionButton(view.context, "Player " + command, command);
            button.listener = player::onCommand;
            widgets.add(button);
        }
        for (int command : new int[] {0, 1, 2, 5, 6}) {
            ActionButton button = new ActionButton(view.context, "Recorder " + command, command);
            button.listener = recorder::onCommand;
            widgets.add(button);
        }
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < widgets.size(); ++i) {
                    widgets.get(i).setBounds(this.x + Dimens.gap * 2.0F + i % 4 * (Dimens.buttonUnit * 2.0F), this.y + Dimens.gap * 2.0F + i / 4 * Dimens.rowHeight,
                            Dimens.buttonUnit * 1.8F, Dimens.lineHeight);
                }
            }
        };
        widgets.forEach(page::addChild);
        return page;
    }
}
