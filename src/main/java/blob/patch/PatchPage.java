package blob.patch;

import blob.app.AppContext;
import blob.labels.TextLabel;
import blob.panel.Panel;
import blob.style.Dimens;
import blob.timeline.ConfigurablePort;
import blob.timeline.Track;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.List;

/** The session page of the I/O patch: the console's patch model in step with its DSP routes, and each destination group's routed ports. */
public final class PatchPage {
    /** Makes the console's patch model (16 local inputs, 12 local outputs) and its DSP route sync. */
    static SignalSourceMultiplexer open(SessionView view) {
        AppContext app = new AppContext(view);
        app.strips = view.console.strips;
        app.layout = view.console.layout;
        app.effectRack = view.console.effectRack;
        app.setModel(new MixerModel(16, 12, app));
        return new SignalSourceMultiplexer(app, app.controller);
    }

    public static Widget create(SessionView view) {
        MixerModel model = open(view).mixerModel;
        List<Widget> labels = new ArrayList<>();
        for (Track<ConfigurablePort> track : model.getRoutes()) {
            TextLabel label = new TextLabel(view.context, "");
            Runnable count = () -> label.setText(track.name + ": " + track.items.stream().filter(p -> p.getEnd().getValue() != 0).count() + " routed");
            count.run();
            track.items.forEach(port -> port.getEnd().addObserver((value, source) -> count.run()));
            labels.add(label);
        }
        Panel page = new Panel(view.context) {
            @Override
            public void onLayout() {
                for (int i = 0; i < labels.size(); ++i) {
                    labels.get(i).setBounds(this.x + Dimens.gap * 2.0F, this.y + Dimens.gap * 2.0F + i * Dimens.rowHeight, Dimens.buttonUnit * 4.0F, Dimens.lineHeight);
                }
            }
        };
        labels.forEach(page::addChild);
        return page;
    }
}
