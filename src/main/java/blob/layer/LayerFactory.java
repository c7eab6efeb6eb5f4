/*
 * Builds plain Layer instances and carries a public changed flag that callers set and read.
 */
package blob.layer;

/** Makes the console's layers. */
public class LayerFactory {
    public boolean changed;

    public Layer createLayer() {
        return new Layer();
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
