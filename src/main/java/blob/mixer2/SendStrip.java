/*
 * Builds one button per send target that the layer manager lists, each bound to the send-on-fader
 * index. In multi-select mode the strip is hidden when fewer than two targets exist. Without
 * multi-select, the buttons select one target at a time.
 */
package blob.mixer2;

import blob.app.AppContext;
import blob.binding.SelectionBinding;
import blob.mixer.ChannelSet;
import blob.controls.ButtonFrame;
import blob.controls.LabelButton;
import blob.data.ChangeListener;
import blob.observable.ObservableValue;
import blob.layer.LayerManager;
import blob.list.ItemListView;
import blob.model.Entry;
import blob.notify.Toast;
import blob.sends.SendTarget;
import blob.settings.Settings;
import blob.view.Services;
import blob.widget.Widget;

import java.util.List;

/**
 * Row of buttons, one per send target of the channel, bound to the channel's send selection.
 */
public final class SendStrip extends ItemListView {
	public SendStrip(AppContext context, Settings config, LayerManager layers) {
		super(context);
		Services factory = new Services(context);
		ChannelSet model = factory.engine.channels;

		List<Entry> present = layers.getSendTargets();

		// In this case the strip adds no buttons at all.
		if (model.mode.multiSelect && present.size() < 2) {
			setVisible(false);
			return;
		}

		ObservableValue<Integer> selection = layers.getSofIndex();
		boolean exclusiveSelect = !model.mode.multiSelect;

		for (Entry p : present) {
			// Each button stands for the target's id on the shared index, with -1 also passed to
			// the binding.
			SelectionBinding binding = new SelectionBinding(selection, p.id, -1);

			// Outside the pro version, turning on target -2 shows a message and sets the binding
			// back to false at once.
			if (p.id == -2 && !factory.app.isPro()) {
				binding.addListener(new ChangeListener() {
					private void apply(boolean newValue) {
						if (newValue) {
							Toast.show(context, "Only available in pro version", 0);
							binding.setValue(false, this);
						}
					}

					@Override
					public final void dataChanged(Object item, Object source) {
						apply((Boolean) item);
					}
				});
			}

			// Exclusive selection applies only when the channel set is not in multi-select mode.
			binding.exclusive = exclusiveSelect;

			SendTarget data = (SendTarget) p.getValue();
			LabelButton label = new LabelButton(context, "");
			label.setIcon(data.getIcon());
			label.setColor(data.getStyle().getColor());
			label.bind(binding);

			Widget z = label;
			if (config.useFramedButtons()) {
				ButtonFrame b = new ButtonFrame<>(context, label);
				z = b;
				b.bind(binding);
			}

			addItem(z);
		}
	}
}
