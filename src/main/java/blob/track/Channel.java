/*
 * Defines a channel node on a track: it holds an observable track reference and a transform, and
 * has default helpers that bind enabled, color, solo, index and volume values under their
 * parameter keys through Node's bind. EmptyChannel has no transform and no strip, and ChannelImpl
 * wraps a strip.
 */
package blob.track;

import blob.channel.ChannelStrip;
import blob.values.Values;
import blob.keys.ParamKeys;
import blob.signal.Transform;
import blob.tree.Branch;
import blob.observable.ObservableValue;

public interface Channel extends Node {

	default boolean isVisible() {
		return true;
	}

	default ChannelStrip getStrip() {
		return null;
	}

	Transform getTransform();
	ObservableValue<Track> getTrack();

	final class EmptyChannel extends Branch implements Channel {

		/**
		 * Holds null until a track is set.
		 */
		private final ObservableValue<Track> track = Values.create(null);

		@Override
		public final Transform getTransform() {
			return null;
		}

		@Override
		public final ObservableValue<Track> getTrack() {
			return track;
		}
	}

	class ChannelImpl extends Branch implements Channel {

		public Transform transform = new Transform();
		{
			// An identity mapper, so values pass through the transform unchanged until it is
			// replaced.
			transform.mapper = value -> value;
		}
		private final ChannelStrip strip;
		private final ObservableValue<Track> track = Values.create(null);

		public ChannelImpl(ChannelStrip strip) {
			this.strip = strip;
		}

		@Override
		public final ChannelStrip getStrip() {
			return strip;
		}

		@Override
		public Transform getTransform() {
			return transform;
		}

		@Override
		public final ObservableValue<Track> getTrack() {
			return track;
		}
	}

	default void bindEnabled(ObservableValue<Boolean> enabled) {
		bind(ParamKeys.ENABLED, enabled);
	}

	default void bindColor(ObservableValue<Integer> color) {
		bind(ParamKeys.COLOR, color);
	}

	default void bindSolo(ObservableValue<Boolean> solo) {
		bind(ParamKeys.SOLO, solo);
	}

	/**
	 * Only the index binding is marked with persist.
	 */
	default void bindIndex(ObservableValue<Integer> index) {
		bind(ParamKeys.Mix.INDEX, index).persist();
	}

	default void bindVolume(ObservableValue<Float> volume) {
		bind(ParamKeys.Mix.VOLUME, volume);
	}
}
