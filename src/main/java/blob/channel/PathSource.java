/*
 * Supplies a full path string. fromBinding wraps an observable's binding in a PathRef; it returns
 * null when the value or its binding is null, or when the binding's owner has no parent. The
 * binding is cast, so it must be a ValueBinding.
 */
package blob.channel;

import blob.tree.ValueBinding;
import blob.observable.ObservableValue;

public interface PathSource {

	String getFullPath();

	final class PathRef implements PathSource {

		private final ValueBinding binding;

		public PathRef(ValueBinding binding) {
			this.binding = binding;
		}

		@Override
		public final String getFullPath() {
			return binding.getPath();
		}
	}

	static PathRef fromBinding(ObservableValue<?> value) {
		if (value == null) {
			return null;
		}
		ValueBinding binding = (ValueBinding) value.getBinding();
		if (binding == null) {
			return null;
		}
		if (binding.getOwner().getParent() == null) {
			return null;
		}
		return new PathRef(binding);
	}
}
