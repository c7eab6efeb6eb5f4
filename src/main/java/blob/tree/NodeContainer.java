package blob.tree;

import blob.app.AppContext;
import blob.runtime.AppRuntime;

/** The root of a strip's parameter tree: what hangs under it is bound to the context's console. */
public final class NodeContainer extends Node {

    public NodeContainer(AppContext context) {
        if (context != null) {
            this.attach(context.getBus());
        }
    }

    /** Adds a node under the key as its id. */
    public void addKeyed(Node node, String key) {
        node.getMeta().id = key;
        this.addChild(node, false);
    }

    /** Runs the task on the UI thread, after what is posted already. */
    public void post(Runnable task) {
        AppRuntime.mainHandler.post(task);
    }

    /** The config group of the id, or null. */
    public blob.params.ParamGroup findConfig(String id) {
        return (blob.params.ParamGroup) this.getChild(id);
    }
}
