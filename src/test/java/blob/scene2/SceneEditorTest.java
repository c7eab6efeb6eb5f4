/*
 * Exercises the layer editor's canvas with presses on a 1000 x 400 frame, where positions and
 * sizes are fractions of the frame. Each test opens a new layer from an offline session view and
 * selects menu item 1 twice to get two elements. It moves the second element to (0.5, 0.5) and
 * ends the edit. Every gesture goes through `drag`, and a drag that starts and ends on the same
 * point acts as a tap that selects. The tests check grouping, snapping, resizing, ordering,
 * locking, deletion, change events and undo through menu item 2.
 */
package blob.scene2;

import blob.Harness;
import blob.common.DisconnectDialogs;
import blob.elements.GroupElement;
import blob.events.ItemListener;
import blob.layeredit.LayerEditor;
import blob.mixer.MixerDefinition;
import blob.model.SceneElement;
import blob.view.SessionView;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The layer editor's canvas, driven by presses on a 1000 x 400 frame (grid pitch 4). */
class SceneEditorTest {
    /** Layer documents last while the program runs: each test edits a layer of its own. */
    private static int layerIndex;
    @TempDir
    File dir;
    private Harness harness;
    private LayerEditor layer;
    private SceneEditor editor;
    private List<SceneElement> elements;
    private SceneElement a;
    private SceneElement b;

    /** Opens a layer's editor from an offline session screen, with elements at (100,40) and (500,200), 200 x 40. */
    @BeforeEach
    void open() throws Exception {
        harness = new Harness(dir);
        harness.ui.show(new SessionView(harness.ui.environment, MixerDefinition.registry().findByKey("avantis"), true));
        DisconnectDialogs.openLayer(harness.ui, layerIndex++);
        layer = (LayerEditor) harness.ui.currentScreen;
        editor = layer.editor;
        assertSame(editor, harness.ui.content);
        // Bounds are set before any press because they scale the fractions. For example, b at 0.5
        // x 0.5 starts at pixel (500, 200), and its 200 x 40 size spans x 500 to 700 and y 200 to
        // 240.
        editor.setBounds(0, 0, 1000, 400);
        layer.onMenuItemSelected(1, null);
        layer.onMenuItemSelected(1, null);
        elements = layer.document.getElements();
        a = elements.get(0);
        b = elements.get(1);
        b.position.x = 0.5F;
        b.position.y = 0.5F;
        editor.endEdit();
    }

    @AfterEach
    void close() {
        harness.close();
    }

    /**
     * Sends exactly one touchDown, one touchDragged and one touchUp, all with pointer 0.
     */
    private void drag(float x, float y, float toX, float toY) {
        editor.touchDown(x, y, 0);
        editor.touchDragged(toX, toY);
        editor.touchUp(toX, toY, 0);
    }

    @Test
    void marqueeGroupsAndUngroupKeepsPlaces() {
        // The rectangle from (50, 20) to (800, 400) encloses both a (100 to 300 x 40 to 80) and b,
        // so they become one group.
        drag(50, 20, 800, 400);
        GroupElement group = (GroupElement) elements.get(0);
        assertEquals(1, elements.size());
        assertEquals(2, group.members.size());
        assertSame(group, editor.group.model);
        // Moves the group 20 px each way: a's x goes from 100 to 120 (0.12) and b's y from 200 to
        // 220 (0.55). Both values must survive clearSelection, which leaves two separate elements
        // again.
        drag(600, 200, 620, 220);
        editor.clearSelection(null);
        assertEquals(2, elements.size());
        assertEquals(0.12F, a.position.x, 1e-4);
        assertEquals(0.55F, b.position.y, 1e-4);
    }

    @Test
    void aRebuiltGroupStaysSelectedAndSendingItBackKeepsItsOrder() {
        drag(50, 20, 800, 400);
        editor.rebuildGroup();
        assertSame(editor.group, editor.active);
        assertSame(elements.get(0), editor.group.model);
        editor.moveToBack(editor.group);
        assertEquals(List.of(a, b), elements);
    }

    @Test
    void aChangedItemIsReportedAsChanged() {
        List<String> events = new ArrayList<>();
        editor.listener = new ItemListener<>() {
            public void onChanged(int index, Object source) {
                events.add("changed");
            }

            public void onAuxChanged(int index, int eventType, Object source) {}

            public void onRemoved(int index, Object source) {
                events.add("removed");
            }
        };
        drag(600, 210, 600, 210);
        editor.onChanged(0, editor.active);
        assertEquals(List.of("changed"), events);
    }

    @Test
    void snapsToGridAndToOtherElements() {
        // 600 to 613 moves b by 13 px to 513. The 4 px grid snaps this to 512, which is 0.512.
        drag(600, 210, 613, 210);
        assertEquals(0.512F, b.position.x, 1e-4);
        // Moving 409 px left puts b at 91 px. It snaps to 100 (0.1), the x of a's left edge,
        // rather than to the grid point 92.
        drag(600, 210, 191, 210);
        assertEquals(0.1F, b.position.x, 1e-4);
    }

    @Test
    void resizesWithHandlesInsideTheFrame() {
        drag(600, 210, 600, 210);
        assertSame(b, editor.active.model);
        // The press lands on b's corner handle near (700, 240). Moving it by (52, 48) gives a
        // width of 252 px (0.252) and a height of 88 px, which is 88 / 400 = 0.22.
        drag(698, 238, 750, 286);
        assertEquals(0.252F, b.size.x, 1e-4);
        assertEquals(0.22F, b.size.y, 1e-4);
        // Dragging far past the frame caps the width at 1000 - 500 = 500 px, which is 0.5.
        drag(750, 286, 1900, 286);
        assertEquals(0.5F, b.size.x, 1e-4);
    }

    @Test
    void orderLockAndDelete() {
        drag(600, 210, 600, 210);
        editor.moveToBack(editor.active);
        assertSame(b, elements.get(0));
        editor.lockItem(editor.active);
        drag(600, 210, 700, 210);
        assertEquals(0.5F, b.position.x, 1e-4);
        assertSame(b, editor.active.model);
        editor.unlockItem(editor.active);
        drag(600, 210, 700, 210);
        assertEquals(0.6F, b.position.x, 1e-4);
        drag(150, 60, 150, 60);
        editor.deleteItem(editor.active);
        assertEquals(List.of(b), elements);
    }

    @Test
    void theLockedElementsBarStaysAtTheElement() {
        drag(600, 210, 600, 210);
        editor.lockItem(editor.active);
        // A tap 30 px above b's top edge must not unlock b.
        drag(600, 170, 600, 170);
        assertFalse(b.locked);
    }

    @Test
    void undoStepsBackThroughTheEdits() {
        drag(600, 210, 613, 210);
        editor.deleteItem(editor.active);
        // The first undo brings back the deleted element at 0.512, and the second undo returns it
        // to 0.5.
        layer.onMenuItemSelected(2, null);
        assertEquals(2, layer.document.getElements().size());
        assertEquals(0.512F, layer.document.getElements().get(1).position.x, 1e-4);
        layer.onMenuItemSelected(2, null);
        assertEquals(0.5F, layer.document.getElements().get(1).position.x, 1e-4);
    }
}
