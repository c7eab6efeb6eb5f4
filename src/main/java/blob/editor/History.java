package blob.editor;

import blob.context.EditorContext;
import blob.elements.GroupElement;
import blob.geometry.Rect;
import blob.geometry.Vec;
import blob.model.GroupLayout;
import blob.model.SceneDocument;
import blob.model.SceneElement;

import java.util.ArrayList;
import java.util.List;

/** The states before each change of an edit; commit hands them to the document as undo steps. */
public final class History {
    public final List<Entry> entries = new ArrayList<>();
    /** The element of the drag in progress, recorded at its first step. */
    private SceneElement moving;

    /** What a document or one element was before a change. */
    public static final class Entry {
        private final List<SceneElement.Snapshot> document;
        private final SceneElement.Snapshot element;

        Entry(List<SceneElement.Snapshot> document, SceneElement.Snapshot element) {
            this.document = document;
            this.element = element;
        }

        void restore(SceneDocument target, SceneDocument.Factory factory, EditorContext.Environment environment) {
            List<SceneElement> elements = target.getElements();
            if (this.document != null) {
                elements.clear();
                for (SceneElement.Snapshot snapshot : this.document) {
                    elements.add(factory.fromSnapshot(snapshot, environment.getTheme()));
                }
                return;
            }
            SceneElement before = factory.fromSnapshot(this.element, environment.getTheme());
            if (replace(elements, before) || !(before instanceof GroupElement)) {
                return;
            }
            // The group was a selection that has been dissolved since: its members stand alone again.
            GroupElement group = (GroupElement) before;
            GroupLayout layout = new GroupLayout();
            layout.bounds = new Rect(group.position.x, group.position.y, group.size.x, group.size.y);
            layout.toAbsolute(group.members);
            for (SceneElement member : group.members) {
                replace(elements, member);
            }
        }

        private static boolean replace(List<SceneElement> elements, SceneElement element) {
            for (int i = 0; i < elements.size(); i++) {
                if (elements.get(i).id == element.id) {
                    elements.set(i, element);
                    return true;
                }
            }
            return false;
        }
    }

    /** Records the document as it stands, before a change. */
    public void record(SceneDocument document) {
        List<SceneElement.Snapshot> state = new ArrayList<>();
        for (SceneElement element : document.getElements()) {
            state.add(element.snapshot());
        }
        this.entries.add(new Entry(state, null));
        this.moving = null;
    }

    /**
     * Records a step of a drag before it is applied: the first step keeps the element as it
     * was; a step of no length ends the drag.
     */
    public void recordMove(SceneElement model, Vec from, Vec to) {
        boolean still = from.x == to.x && from.y == to.y;
        if (model == this.moving) {
            if (still) {
                this.moving = null;
            }
            return;
        }
        if (!still) {
            this.moving = model;
            this.entries.add(new Entry(null, model.snapshot()));
        }
    }

    /**
     * Ends the edit: its steps become the document's undo steps. Kind 2 means that the
     * selection group was dissolved to end the edit; that last step is no edit of the user's.
     */
    public void commit(SceneDocument document, EditorContext.Environment environment, int kind) {
        if (kind == 2 && !this.entries.isEmpty()) {
            this.entries.remove(this.entries.size() - 1);
        }
        SceneDocument.Factory factory = document.elementFactory(environment);
        for (Entry entry : this.entries) {
            document.addUndo(() -> entry.restore(document, factory, environment));
        }
        this.entries.clear();
        this.moving = null;
    }
}
