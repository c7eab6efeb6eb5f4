package blob.model;

import blob.context.EditorContext;
import blob.data.DataException;
import blob.elements.GroupElement;
import blob.specs.ElementSpec;
import blob.theme.Theme;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** A layout: its elements in paint order, and the steps that undo its committed edits. */
public final class SceneDocument {
    public static final int MAX_ELEMENTS = 64;
    private final List<SceneElement> elements = new ArrayList<>();
    private final Deque<Runnable> undoSteps = new ArrayDeque<>();

    /** The elements in paint order; the editor reorders this list itself. */
    public List<SceneElement> getElements() {
        return this.elements;
    }

    public void add(SceneElement element) throws DataException {
        if (this.elements.size() >= MAX_ELEMENTS) {
            throw new DataException("A layout holds at most " + MAX_ELEMENTS + " elements");
        }
        this.elements.add(element);
    }

    public void remove(SceneElement element) {
        this.elements.remove(element);
    }

    /** Keeps a step that undoes a committed edit. */
    public void addUndo(Runnable step) {
        this.undoSteps.push(step);
    }

    /** Undoes the last committed edit; false when there is none. */
    public boolean undo() {
        Runnable step = this.undoSteps.poll();
        if (step == null) {
            return false;
        }
        step.run();
        return true;
    }

    /** Makes elements for this document; the plain elements need nothing from the environment. */
    public Factory elementFactory(EditorContext.Environment environment) {
        return new Factory();
    }

    /** Builds elements from specs and from snapshots. */
    public static final class Factory {

        public Builder builder(ElementSpec spec) {
            return new Builder(spec);
        }

        /** Builds the element again from its snapshot, with the snapshot's id. */
        public SceneElement fromSnapshot(SceneElement.Snapshot snapshot, Theme theme) {
            SceneElement element = this.builder(new ElementSpec(snapshot.kind, snapshot.name, snapshot.text)).build();
            element.id = snapshot.id;
            element.position.x = snapshot.x;
            element.position.y = snapshot.y;
            element.size.x = snapshot.width;
            element.size.y = snapshot.height;
            element.locked = snapshot.locked;
            for (SceneElement.Snapshot member : snapshot.members) {
                ((GroupElement) element).addMember(this.fromSnapshot(member, theme));
            }
            return element;
        }
    }

    /** Builds one element of a spec's kind. */
    public static final class Builder {
        private final ElementSpec spec;

        Builder(ElementSpec spec) {
            this.spec = spec;
        }

        public SceneElement build() {
            if ("group".equals(this.spec.kind)) {
                return new GroupElement(this.spec.name);
            }
            return new SceneElement(this.spec.kind, this.spec.name, this.spec.text);
        }
    }
}
