/*
 * Binds a channel controller's view to a console the harness starts and checks values both ways.
 * In the first test the console's name chunks, level, level and send modes and DCA flag reach the
 * view, then a new name and a route travel back. The second test opens the dLive Channels page by
 * taps, picks a strip whose name was set before connecting, and checks that tapping "Mix 3" writes
 * that strip's bus flag.
 */
package blob.controller;

import blob.Harness;
import blob.app.AppContext;
import blob.channel.ChannelStrip;
import blob.channelview.ChannelView;
import blob.codec.BitCodec;
import blob.connection.ConsoleLink;
import blob.groups.LevelPanel;
import blob.groups.ParamPanel;
import blob.qudevice.QuChannel;
import blob.qulayout.QuLayout;
import blob.state.MixerState;
import blob.view.SessionView;
import blob.buttons.ActionButton;
import blob.mixer.MixerDefinition;
import blob.panel.Panel;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

import static org.junit.jupiter.api.Assertions.*;

/** A channel controller's sections are bound to the console stand-in both ways. */
class ChannelControllerTest {
    @TempDir
    File dir;

    @Test
    void sectionsFollowTheConsole() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "x32");
            SessionView view = harness.connectTo("x32", port);
            AppContext context = new AppContext(view);
            MixerState state = new MixerState(context.getBus(), new QuLayout(new QuChannel(null, 1)));
            ChannelController controller = (ChannelController) new ChannelControllerFactory(state, context).createController(state.model.inputType);
            // The variant is set before createView, and the view built afterwards has 8
            // assignments.
            controller.options.variant = 8;
            ChannelView channel = (ChannelView) controller.createView();
            assertInstanceOf(ChannelStrip.Extended.class, controller.strip);
            assertEquals(2, controller.strip.sends.length);
            assertInstanceOf(LevelPanel.class, controller.strip.getLevelState());
            // Send state starts null; after the console sets level mode 2 and send mode 6 both
            // states become ParamPanel.
            assertNull(controller.strip.getSendState());
            assertEquals(8, channel.mapping.assignments.length);
            assertEquals(state.model.mixType.width, channel.mapping.routes.length);

            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                // Names travel in 4-character chunks encoded by BitCodec.decode under
                // label/bits/<n>, so "Snare Dr" later goes out as "Snar" at bits/0 and "e Dr" at
                // bits/1.
                other.sendSet("ch/0/label/bits/0", BitCodec.decode("Kick"));
                other.sendSet("ch/0/mix/level", -10f);
                other.sendSet("ch/0/level/mode", 2);
                other.sendSet("ch/0/send/mode", 6);
                other.sendSet("ch/0/dca/3", 1);
                harness.until(() -> "Kick".equals(channel.labels.name.field.getText())
                    && channel.mix.level.get() == -10f
                    && controller.strip.getLevelState() instanceof ParamPanel
                    && controller.strip.getSendState() instanceof ParamPanel
                    && channel.mapping.assignments[3].get());

                channel.labels.name.field.onValueChanged("Snare Dr", this);
                channel.route.routes[1].set(4, this);
                // Counts matching set frames until the two name chunks and the route have all been
                // seen, skipping anything else.
                int seen = 0;
                while (seen < 3) {
                    ConsoleLink.Frame frame = other.read();
                    if (frame.type != 'S') {
                        continue;
                    }
                    String key = frame.data.readUTF();
                    Object value = ConsoleLink.readValue(frame.data);
                    if (key.equals("ch/0/label/bits/0") && value.equals(BitCodec.decode("Snar"))
                        || key.equals("ch/0/label/bits/1") && value.equals(BitCodec.decode("e Dr"))
                        || key.equals("ch/0/route/1") && value.equals(4)) {
                        ++seen;
                    }
                }
            }
        }
    }

    /**
     * Moves the pointer to the widget's centre and then presses and releases there, as a real tap
     * would.
     */
    static void tap(Harness harness, Widget widget) {
        harness.ui.mouseMoved(widget.x + widget.width / 2, widget.y + widget.height / 2);
        harness.ui.touchDown(widget.x + widget.width / 2, widget.y + widget.height / 2, 0);
        harness.ui.touchUp(widget.x + widget.width / 2, widget.y + widget.height / 2, 0);
    }

    @Test
    void theDliveChannelsPageShowsAStripsControllerFromTheConsoleAndWritesIt() throws Exception {
        try (Harness harness = new Harness(dir)) {
            int port = harness.console("--model", "dlive");
            try (ConsoleLink other = ConsoleLink.open("127.0.0.1", port, 2000)) {
                other.sendSet("ch/4/label/bits/0", BitCodec.decode("Vox "));
                // One value is already kept under ch/4/ before the app connects, so the page has
                // to read the name from the console.
                assertEquals(1, Harness.kept(other, "ch/4/", 1).size());
                SessionView view = harness.connectTo("dlive", port);
                view.open(((MixerDefinition) view.mixerType).pages.stream().filter(p -> p.title.equals("Channels")).findFirst().orElseThrow());
                Panel page = (Panel) harness.ui.content;
                // The first child opens a picker, and its fifth entry selects the strip keyed
                // ch/4, as the name shown next confirms.
                tap(harness, page.children().get(0));
                tap(harness, ((Panel) harness.top()).children().get(4));
                // The trailing space of "Vox " is not shown in the label.
                assertEquals("Name: Vox", ((ActionButton) page.children().get(1)).getText());
                tap(harness, page.children().stream().filter(w -> w instanceof ActionButton b && b.getText().equals("Mix 3")).findFirst().orElseThrow());
                Object bus = null;
                // Polls the console up to 100 times until ch/4/bus/2 is kept, the key that the
                // "Mix 3" button writes.
                for (int i = 0; i < 100 && bus == null; ++i) {
                    bus = Harness.kept(other, "ch/4/bus/2", 1).get("ch/4/bus/2");
                }
                assertEquals(1, bus);
            }
        }
    }
}
