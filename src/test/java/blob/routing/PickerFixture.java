/*
 * Boots the program in a temporary home and builds route pickers whose sources are the local and
 * usb tracks and whose destinations are the first ports of outs. A picked source reaches a
 * destination through its Target.apply, which only queues the route in scheduler; setTargets is
 * given runAll to run the queue. The overridden draw hooks record lit cells into lit, which
 * highlights reads back after one draw. cell turns a row and index into tap coordinates, and
 * question and rows read the newest confirmation dialog and its table.
 */
package blob.routing;

import blob.app.AppContext;
import blob.app.SoundDesk;
import blob.core.UiContext;
import blob.dialog.MessageDialog;
import blob.picker.PickerGroup;
import blob.picker.PickerItem;
import blob.picker.PickerModel;
import blob.picker.PickerView;
import blob.render.Canvas;
import blob.rows.Row;
import blob.table.TableView;
import blob.timeline.ConfigurablePort;
import blob.timeline.Port;
import blob.timeline.Scheduler;
import blob.timeline.Track;
import blob.util.Pair;
import blob.view.SessionView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** A route picker on the booted program: sources Local 1-4 and USB 1-2 (merged), destinations Out 1-4; taps and drags on its view. */
abstract class PickerFixture {
    @TempDir
    File dir;
    UiContext ui;
    AppContext app;
    /**
     * apply sends the track's index as the route's group, so local is 1 and usb is 2; these are
     * the end values the highlight tests set.
     */
    final Track<Port> local = new Track<>("Local", 1);
    final Track<Port> usb = new Track<>("USB", 2);
    final Track<ConfigurablePort> outs = new Track<>("Out", 7);
    final Scheduler scheduler = new Scheduler();
    /**
     * Filled by the draw hooks and cleared by highlights; every view built here shares it.
     */
    final List<String> lit = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        // The property is set before SoundDesk.boot, so it is in place while booting.
        System.setProperty("sounddesk.home", dir.getPath());
        ui = SoundDesk.boot(dir);
        app = new AppContext(new SessionView(ui.environment, null, true));
        for (int i = 0; i < 4; i++) {
            local.items.add(new Port(i, String.valueOf(i + 1)));
            // The tests read start 9 from these ports before any route is applied.
            outs.items.add(ConfigurablePort.create(i, "Out " + (i + 1), 1, 9));
        }
        // usb has a single port, labelled "1-2", and only its group is marked merged below.
        usb.items.add(new Port(0, "1-2"));
    }

    PickerView<Pair<Track<Port>, Port>> view(RouteSelector handler, int targets) {
        PickerModel<Pair<Track<Port>, Port>> model = new PickerModel<>();
        for (Track<Port> track : List.of(local, usb)) {
            PickerGroup<Pair<Track<Port>, Port>> group = new PickerGroup<>(track.name);
            group.merged = track == usb;
            for (Port port : track.items) {
                group.items.add(new PickerItem<>(port.getLabel(), new Pair<>(track, port)));
            }
            model.groups.add(group);
        }
        PickerView<Pair<Track<Port>, Port>> view = new PickerView<>(app, handler) {
            @Override
            public void drawSelection(Canvas canvas, PickerGroup<Pair<Track<Port>, Port>> group, int index, int layer) {
                // Only layer 0 is recorded, so each lit cell appears once per draw.
                if (layer == 0) lit.add(group.name + ":" + index);
            }

            @Override
            public void drawCue(Canvas canvas, PickerGroup<Pair<Track<Port>, Port>> group, int index, int layer) {
                if (layer == 0) lit.add("cue " + group.name + ":" + index);
            }
        };
        List<PickerView.Target<Pair<Track<Port>, Port>>> list = new ArrayList<>();
        // Only the first targets outs become destinations; a value over 4 throws from subList.
        for (ConfigurablePort out : outs.items.subList(0, targets)) {
            list.add(new PickerView.Target<>() {
                public String getName() {
                    return out.getLabel();
                }

                public void apply(Pair<Track<Port>, Port> value) {
                    // Only queues the out port to take the track's index and the port id; nothing
                    // changes until scheduler.runAll.
                    scheduler.schedule(outs, out, value.first.index, value.second.portId);
                }
            });
        }
        view.setTargets(list, scheduler::runAll);
        view.setModel(model);
        // cell assumes the layout of this 1000 by 400 view.
        view.setBounds(0, 0, 1000, 400);
        return view;
    }

    static float[] cell(int row, int index) {
        return new float[] {110 + index * 110 + 20, 36 + row * 36 + 10};
    }

    static void drag(PickerView<?> view, float[] from, float[] to) {
        view.touchDown(from[0], from[1], 0);
        view.touchUp(to[0], to[1], 0);
    }

    List<String> highlights(PickerView<?> view) {
        // Gives lit itself, so the returned list is cleared and refilled by the next call.
        lit.clear();
        view.draw(new Canvas(), 1);
        return lit;
    }

    MessageDialog question() {
        // The newest dialog is the last in the list.
        return (MessageDialog) ui.dialogs().get(ui.dialogs().size() - 1);
    }

    @SuppressWarnings("unchecked")
    static List<String> rows(MessageDialog dialog) throws Exception {
        // rows is a private field of TableView, read by reflection. Each row's three cells are
        // joined as "a b > c", such as "Current Local 1 > Out 1".
        TableView<?> table = (TableView<?>) dialog.children().stream().filter(w -> w instanceof TableView).findFirst().get();
        Field field = TableView.class.getDeclaredField("rows");
        field.setAccessible(true);
        List<String> texts = new ArrayList<>();
        for (Row<String> row : (List<Row<String>>) field.get(table)) {
            texts.add(row.cells[0].getValue() + " " + row.cells[1].getValue() + " > " + row.cells[2].getValue());
        }
        return texts;
    }
}
