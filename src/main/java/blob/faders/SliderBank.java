/*
 * Rebuilds one fader and one mute button per slot of the current layer whenever the layers or the
 * active layer change, and sizes them in equal columns. bindModes and layersChanged read the layer
 * manager, so bind must run first; unbind removes what both registered.
 */
package blob.faders;

import blob.binding.SlotBinding;
import blob.controls.ValueControl;
import blob.keys.ParamKeys;
import blob.layer.LayerListener;
import blob.layer.LayerManager;
import blob.mixer.ChannelSet;
import blob.panel.Panel;
import blob.ui.UiContext;

import java.util.ArrayList;
import java.util.List;

/** The faders of the active layer: one per slot, each moving its strip's level (on the sends-on-fader layer, its send to the chosen mix). */
public final class SliderBank extends Panel implements LayerListener {
    public final List<ValueControl> faders = new ArrayList<>();
    /** Each fader's strip mute, shown while Mute Enable is on. */
    public final List<blob.buttons.ToggleButton> mutes = new ArrayList<>();
    private blob.observable.ObservableValue<Boolean> muteEnable, fine;
    /**
     * Re-lays out when Mute Enable flips, so the mute row appears or goes and the faders move by
     * one line.
     */
    private final blob.observable.ValueObserver<Boolean> relayout = (value, source) -> layout();
    private LayerManager layers;
    private ChannelSet<?> channels;
    private final blob.observable.ValueObserver<Integer> follow = (value, source) -> layersChanged();

    public SliderBank(UiContext context) {
        super(context);
    }

    public void bind(ChannelSet<?> channels, LayerManager layers) {
        this.layers = layers;
        this.channels = channels;
        layers.addListener(this);
        layers.getActiveLayerIndex().addObserver(follow);
        layersChanged();
    }

    /** Mute Enable shows the strips' mute buttons; Fine makes the faders move in fine steps. */
    public void bindModes(blob.observable.ObservableValue<Boolean> muteEnable, blob.observable.ObservableValue<Boolean> fine) {
        this.muteEnable = muteEnable;
        this.fine = fine;
        muteEnable.addObserver(relayout);
        layersChanged();
    }

    @Override
    public void layersChanged() {
        // Old controls go before new ones are made, so faders and mutes keep equal length and
        // match by index, as layout needs.
        for (ValueControl fader : faders) {
            removeChild(fader);
        }
        mutes.forEach(this::removeChild);
        mutes.clear();
        faders.clear();
        for (SlotBinding slot : layers.getCurrentLayer().getSlots()) {
            ValueControl fader = new ValueControl(context, null);
            // Unassigned slots get a null binding. On a layer that overrides the output, the fader
            // moves the strip's send level to channels.strips[getOutputLayer(true)]; otherwise it
            // moves the strip's own level.
            fader.bind(!slot.isAssigned() ? null : layers.getCurrentLayer().overridesOutput()
                    ? blob.sends2.SendDevice.levelTo(channels, slot.strip, channels.strips[layers.getOutputLayer(true)]) : slot.strip.config.get(ParamKeys.LEVEL));
            fader.fine = fine;
            faders.add(fader);
            addChild(fader);
            blob.buttons.ToggleButton mute = new blob.buttons.ToggleButton(context, "Mute");
            mute.bind(slot.isAssigned() ? (blob.observable.ObservableValue<Boolean>) slot.strip.config.get(blob.keys.ParamKeys.Ids.MUTE) : null);
            mutes.add(mute);
            addChild(mute);
        }
        layout();
    }

    @Override
    public blob.view.View.Size getPreferredSize() {
        return new blob.view.View.Size(faders.size() * blob.style.Dimens.UNIT_WIDTH * 0.6F, blob.style.Dimens.UNIT_HEIGHT * 4);
    }

    @Override
    public void layout() {
        // With no faders the loop does not run; a width of 600 over 6 faders gives w = 100.
        float w = faders.isEmpty() ? 0 : width / faders.size();
        // Until bindModes runs, muteEnable is null and the mute row gets no height.
        boolean muting = muteEnable != null && muteEnable.get();
        float row = muting ? blob.style.Dimens.lineHeight : 0;
        for (int i = 0; i < faders.size(); i++) {
            faders.get(i).setBounds(x + i * w, y + row, w, height - row);
            // Hidden mutes still get bounds, keeping the columns aligned.
            mutes.get(i).setVisible(muting && mutes.get(i).getBinding() != null);
            mutes.get(i).setBounds(x + i * w, y, w, row);
        }
    }

    @Override
    public void unbind() {
        // Undoes both registrations from bind, and the one from bindModes if it ran.
        layers.removeListener(this);
        layers.getActiveLayerIndex().removeObserver(follow);
        if (muteEnable != null) {
            muteEnable.removeObserver(relayout);
        }
        super.unbind();
    }
}
