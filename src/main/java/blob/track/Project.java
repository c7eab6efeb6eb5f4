/*
 * A project node that exposes channels, tracks, selection and bindings; setTracks places the given
 * tracks under a new branch with id mixers.
 */
package blob.track;

import blob.binding.Binding;
import blob.binding.BindingTarget;
import blob.tree.Branch;
import blob.tree.SimpleBranch;
import blob.observable.ObservableValue;

import java.util.List;

public interface Project extends Node {

	List<Channel> getChannels();
	Track[] getTracks();
	ObservableValue<Integer> getSelectedIndex();
	List<Binding<BindingTarget<?>>> getBindings();

	/**
	 * Each track is cast to a tree Node, so it must be one; each call builds and adds another
	 * branch.
	 */
	default void setTracks(Track[] tracks) {
		Branch root = new SimpleBranch();
		root.getMeta().id = "mixers";
		for (Track track : tracks) {
			root.addChild((blob.tree.Node) track, false);
		}
		addChild(root, false);
	}
}
