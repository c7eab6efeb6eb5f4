/*
 * Builds the fader area. It holds either a send-button strip or a slider bank, the slider bank
 * with an optional send-to-fader toggle. It also has Fine and Mute controls and a label for the
 * bus master. bindData must run before the label reacts to the send-on-fader flag, and free
 * removes that listener again. A layout mode must be chosen before applyLayout, which uses the
 * layout root it builds.
 */
package blob.mixer2;

import blob.app.AppContext;
import blob.audio.AudioSystem;
import blob.binding.SelectionBinding;
import blob.mixer.ChannelSet;
import blob.controls.ButtonFrame;
import blob.controls.CheckBox;
import blob.controls.Control;
import blob.data.ChangeListener;
import blob.observable.ObservableValue;
import blob.faders.SliderBank;
import blob.layer.LayerManager;
import blob.layout.FlowLayout;
import blob.layout.Layout;
import blob.section.SectionView;
import blob.settings.Settings;
import blob.ui.ClickListener;
import blob.ui.Dimens;
import blob.view.Services;
import blob.widget.Widget;

public final class FaderSection extends SectionView implements ClickListener, ChangeListener {
	private final LayerManager layers;
	private final Widget mainView, sendFader;
	private final Control fineControl;
	private final CheckBox muteControl;
	private final Control labelControl;
	private int selectedIndex = 0;

	public FaderSection(AppContext context, LayerManager layers) {
		super(context);
		fineControl = new Control(context, "Fine");
		muteControl = new CheckBox(context, "Mute Enable");
		this.layers = layers;
		muteControl.toggleOnClick = false;

		Services services = new Services(context);
		Settings config = services.engine.preferences.settings;
		AudioSystem routing = services.engine.audio;

		// With send buttons there is no slider bank and no separate send-to-fader toggle.
		if (config.useSendButtons()) {
			Widget sends = new SendStrip(context, config, layers);
			addChild(sends);
			sendFader = null;
			mainView = sends;
		}
		else {
			// The toggle exists only when the audio device reports the feature; otherwise
			// sendFader stays null and layout skips it.
			if (routing.device.features.hasSendFader()) {
				Control sendToFader = new Control(context, "Snd->Fader");
				ObservableValue<Boolean> sendToFaderValue = layers.getSofEnabled();

				sendToFader.bindValue(sendToFaderValue, false);

				// The frame is bound to the same value as the button it wraps.
				if (config.useFramedButtons()) {
					ButtonFrame c = new ButtonFrame<>(context, sendToFader);
					c.bind(sendToFaderValue);
					sendFader = c;
					addChild(c);
				}
				else {
					sendFader = sendToFader;
					addChild(sendToFader);
				}
			}
			else {
				sendFader = null;
			}

			ChannelSet channels = services.engine.channels;
			SliderBank sliderBank = new SliderBank(context);
			sliderBank.bind(channels, layers);
			mainView = sliderBank;
			addChild(sliderBank);
		}

		labelControl = new Control(context, layers.getBusMaster().name);
		labelControl.clickListener = this;
		labelControl.setAlignment(3);
		// The label is tied to the active layer index with the value -1.
		labelControl.bind(new SelectionBinding(layers.getActiveLayerIndex(), -1));

		addChild(labelControl);
		addChild(muteControl);
		addChild(fineControl);
	}

	/**
	 * Syncs the label once with the current flag and then follows its changes through dataChanged.
	 * Only a SliderBank main view gets the mute and fine modes.
	 */
	public final void bindData(ObservableValue<Boolean> muteState, ObservableValue<Boolean> fineState) {
		ObservableValue<Boolean> b = layers.getSofEnabled();
		b.addListener(this);
		setMuted((boolean) b.getValue());
		fineControl.bind(fineState);
		muteControl.bind(muteState);
		if (mainView instanceof SliderBank bank) bank.bindModes(muteState, fineState);
	}

	@Override
	public final void free() {
		super.free();
		layers.getSofEnabled().removeListener(this);
	}

	@Override
	public final void layoutNarrow() {
		applyMode(1);
	}

	@Override
	public final void layoutWide() {
		applyMode(2);
	}

	/**
	 * Mode 1 is the narrow layout and mode 2 the wide one. The same mode also sets the main view's
	 * orientation. Hidden parts are left out of the flow.
	 */
	private void applyMode(int mode) {
		Layout b = new FlowLayout(mode).create(2, 0, Dimens.spacing);
		b.align = 1;
		b.add(fineControl);
		b.add(muteControl);

		if (sendFader != null && sendFader.isVisible()) {
			b.add(sendFader);
		}
		if (mainView != null && mainView.isVisible()) {
			mainView.setOrientation(mode);
			b.add(mainView);
		}

		b.add(labelControl);

		layoutRoot = b.build();
	}

	@Override
	public final void applyLayout() {
		// layoutRoot holds a value only after layoutNarrow or layoutWide has run.
		layoutRoot.setBounds(x, y, width, height);
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		setMuted((boolean) value);
	}

	@Override
	public final boolean onTouchDown(float x, float y, int button) {
		// Returning false leaves touches for other handlers.
		return false;
	}

	@Override
	public final void onTouchDrag(float x, float y) {}

	@Override
	public final void onTouchUp(float x, float y, int button) {}

	@Override
	public final void onClick(int buttons) {
		// Example: an index of 3 is stored and becomes -1, and a later click sets 3 again. Before
		// any click while at -1, the stored index is 0.
		ObservableValue<Integer> state = layers.getActiveLayerIndex();
		int selected = state.getValue();

		// Toggles between no selection (-1) and the last selected index.
		if (selected == -1) {
			state.setValue(selectedIndex, this);
		}
		else {
			selectedIndex = state.getValue();
			state.setValue(-1, this);
		}
	}

	/**
	 * The label shows only while send-on-fader is on.
	 */
	private void setMuted(boolean muted) {
		labelControl.setVisible(muted);

		ObservableValue<Integer> state = layers.getActiveLayerIndex();
		// When the flag turns off, a cleared selection (-1) goes back to the stored index.
		if (!muted && (int) state.getValue() == -1) {
			state.setValue(selectedIndex, this);
		}
		// An index of -2 also switches send-on-fader off in the layer manager.
		if (!muted && (int) state.getValue() == -2) {
			layers.setSofActive(false);
		}
	}
}
