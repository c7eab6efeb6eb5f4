/*
 * A screen that edits one layer's SceneDocument in a SceneEditor, chosen by layerIndex, which must
 * be set before onStart. Documents live in a static map keyed by layer index, so reopening a layer
 * edits the same document. onStart builds a fresh editor over that document, and onStop ends the
 * edit and disposes that editor. The menu adds numbered elements or undoes, and handle-bar clicks
 * arrive through onAuxChanged as HandleBar codes with the element as the source.
 */
package blob.layeredit;

import blob.app.AppContext;
import blob.editor.EditorConfig;
import blob.editor.EditorSettings;
import blob.editor.SelectionManager;
import blob.events.ItemListener;
import blob.host.HostEnvironment;
import blob.items.ElementItem;
import blob.items.HandleBar;
import blob.menu.MenuBuilder;
import blob.model.SceneDocument;
import blob.model.SceneElement;
import blob.scene2.SceneEditor;
import blob.screen.AppScreen;
import blob.theme.MenuColors;
import blob.view.SessionView;
import blob.widget.Widget;

import java.util.HashMap;
import java.util.Map;

/** Window 20: edits the layout document of one layer of the mixer view. */
public final class LayerEditor extends AppScreen implements ItemListener<ElementItem> {
    /** The layers' documents, kept while the program runs. */
    private static final Map<Integer, SceneDocument> DOCUMENTS = new HashMap<>();
    private static final int ADD = 1;
    private static final int UNDO = 2;
    public int layerIndex;
    /** The session screen that opened the editor. */
    private final SessionView view;
    private final EditorSettings settings = new EditorSettings();
    private final EditorConfig config = new EditorConfig();
    public SceneEditor editor;
    public SceneDocument document;

    public LayerEditor(HostEnvironment environment) {
        super(environment, 20);
        this.view = environment.session.view;
    }

    @Override
    public void onStart() {
        // layerIndex is zero-based and the title shows it one-based, e.g. index 0 gives "Layer 1".
        this.context.setTitle("Layer " + (this.layerIndex + 1));
        this.context.setSubtitle("Edit");
        // computeIfAbsent makes an empty document the first time a layer is opened and returns
        // that same document afterwards.
        this.document = DOCUMENTS.computeIfAbsent(this.layerIndex, index -> new SceneDocument());
        this.editor = new SceneEditor(new AppContext(this.view), new SelectionManager());
        this.editor.listener = this;
        this.editor.load(this.document, this.settings, this.config);
        this.context.setContent(this.editor);
    }

    /** Leaving ends the edit: a selection group is dissolved and the edit's steps can be undone. */
    @Override
    public void onStop() {
        this.editor.endEdit();
        this.editor.dispose();
    }

    @Override
    public void onCreateMenu(MenuBuilder menu) {
        menu.addItem(ADD, "Add element", MenuColors.normal, 0);
        menu.addItem(UNDO, "Undo", MenuColors.normal, 0);
    }

    @Override
    public boolean onMenuItemSelected(int id, Widget item) {
        if (id == ADD) {
            // Names follow the element count plus one, e.g. a document with 2 elements gets
            // "Element 3", so after a deletion a name can repeat.
            int number = this.document.getElements().size() + 1;
            this.editor.addElement(new SceneElement("control", "Element " + number, ""));
        } else if (id == UNDO) {
            // The edit is ended and the selection cleared before undo, so the current edit's steps
            // are on the undo list and no selection is left over elements that the undo may
            // remove.
            this.editor.endEdit();
            this.editor.clearSelection(null);
            if (this.document.undo()) {
                // The editor is reloaded only when undo reports a change.
                this.editor.load(this.document, this.settings, this.config);
            }
        }
        // Every id is reported as handled, unknown ones included.
        return true;
    }

    /** The handle bar's actions on the active element. */
    @Override
    public void onAuxChanged(int index, int handle, Object source) {
        // The source is cast without a check, so it must be the ElementItem that the editor passed
        // in.
        ElementItem item = (ElementItem) source;
        if (handle == HandleBar.FRONT) {
            this.editor.moveToEnd(item);
        } else if (handle == HandleBar.BACK) {
            this.editor.moveToBack(item);
        } else if (handle == HandleBar.LOCK) {
            this.editor.lockItem(item);
        } else if (handle == HandleBar.UNLOCK) {
            this.editor.unlockItem(item);
        } else if (handle == HandleBar.UNGROUP) {
            // Ungroup is done by clearing the selection, with no item argument.
            this.editor.clearSelection(null);
        } else if (handle == HandleBar.DELETE) {
            this.editor.deleteItem(item);
        }
    }

    @Override
    public void onChanged(int index, Object source) {
    }

    @Override
    public void onRemoved(int index, Object source) {
    }
}
