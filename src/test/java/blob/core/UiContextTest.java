/*
 * Boots the application into a temporary home folder and drives its UiContext with synthetic
 * pointer and wheel events. One test puts a single counting widget on a page and taps inside it.
 * The other opens a 60-row list dialog, scrolls with the wheel until the last row's bottom is
 * within the dialog, then taps that row. Both tests call boot before any other call on the
 * context.
 */
package blob.core;

import blob.app.SoundDesk;
import blob.dialog.ListDialog;
import blob.panel.Panel;
import blob.render.Canvas;
import blob.settings.Settings;
import blob.widget.Widget;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The window host hands each press to one widget once, and lets what is taller than the window scroll to its end. */
class UiContextTest {
    @TempDir
    File dir;

    /**
     * Sets the sounddesk.home property to the per-test temp folder and sets Settings.autostartDone
     * before SoundDesk.boot runs, so both are in place during boot.
     */
    private UiContext boot() throws Exception {
        System.setProperty("sounddesk.home", this.dir.getPath());
        Settings.autostartDone = true;
        return SoundDesk.boot(this.dir);
    }

    /**
     * A tap is a move, a press and a release at one point with button 0. The move comes first so
     * the pointer position matches the press.
     */
    private static void tap(UiContext ui, float x, float y) {
        ui.mouseMoved(x, y);
        ui.touchDown(x, y, 0);
        ui.touchUp(x, y, 0);
    }

    @Test
    void onePressReachesTheTouchedWidgetOnce() throws Exception {
        UiContext ui = boot();
        int[] presses = new int[1];
        Panel page = new Panel(ui) {
        };
        page.addChild(new Widget(ui) {
            @Override
            public void draw(Canvas canvas, float parentAlpha) {
            }

            @Override
            public boolean touchDown(float screenX, float screenY, int button) {
                presses[0]++;
                return true;
            }
        });
        ui.setContent(page);
        // The bounds are set after setContent, so the tap at (120, 120) falls inside the square
        // from 100 to 150 on both axes.
        page.children().get(0).setBounds(100.0F, 100.0F, 50.0F, 50.0F);
        tap(ui, 120.0F, 120.0F);
        assertEquals(1, presses[0]);
    }

    @Test
    void theWheelScrollsALongListToItsLastRow() throws Exception {
        UiContext ui = boot();
        String[] items = new String[60];
        for (int i = 0; i < items.length; ++i) {
            items[i] = "Ch " + (i + 1);
        }
        List<Integer> picked = new ArrayList<>();
        ListDialog list = new ListDialog(ui, "Source", items, picked::add);
        list.show();
        Widget last = list.children().get(59);
        // With sixty rows the last one starts below the window, so the wheel has to move the list
        // before that row can be tapped.
        assertTrue(last.y > ui.height);
        // The loop ends when the last row's bottom edge is within the dialog's bottom edge, or
        // after 200 wheel steps, so a list that never moves cannot hang the test.
        for (int i = 0; i < 200 && last.y + last.height > list.y + list.height; ++i) {
            ui.mouseMoved(list.x + list.width / 2.0F, list.y + list.height / 2.0F);
            ui.scrolled(1.0F);
        }
        tap(ui, last.x + last.width / 2.0F, last.y + last.height / 2.0F);
        // "Ch 60" sits at index 59, so the callback must have received that index exactly once.
        assertEquals(List.of(59), picked);
    }
}
