/*
 * A named track node with a mute flag, its channels, and references to strips.
 */
package blob.track;

import blob.channel.ChannelStrip;
import blob.ref.Reference;
import blob.observable.ObservableValue;

import java.util.List;

public interface Track extends Node {

	String getName();
	ObservableValue<Boolean> getMuted();

	List<Channel> getChannels();
	List<Reference<ChannelStrip>> getPlugins();

}
