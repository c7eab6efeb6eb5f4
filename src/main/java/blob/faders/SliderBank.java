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

/** The faders of the active layer: one per slot, each moving its strip's level. */
public final class SliderBank extends Panel implements LayerListener {
    public final List<ValueControl> faders = new ArrayList<>();
    private LayerManager layers;
    private final blob.observable.ValueObserver<Integer> follow = (value, source) -> layersChanged();

    public SliderBank(UiContext context) {
        super(context);
    }

    public void bind(ChannelSet<?> channels, LayerManager layers) {
        this.layers = layers;
        layers.addListener(this);
        layers.getActiveLayerIndex().addObserver(follow);
        layersChanged();
    }

    @Override
    public void layersChanged() {
        for (ValueControl fader : faders) {
            removeChild(fader);
        }
        faders.clear();
        for (SlotBinding slot : layers.getCurrentLayer().getSlots()) {
            ValueControl fader = new ValueControl(context, null);
            fader.bind(slot.isAssigned() ? slot.strip.config.get(ParamKeys.LEVEL) : null);
            faders.add(fader);
            addChild(fader);
        }
        layout();
    }

    @Override
    public blob.view.View.Size getPreferredSize() {
        return new blob.view.View.Size(faders.size() * blob.style.Dimens.UNIT_WIDTH * 0.6F, blob.style.Dimens.UNIT_HEIGHT * 4);
    }

    @Override
    public void layout() {
        float w = faders.isEmpty() ? 0 : width / faders.size();
        for (int i = 0; i < faders.size(); i++) {
            faders.get(i).setBounds(x + i * w, y, w, height);
        }
    }

    @Override
    public void unbind() {
        layers.removeListener(this);
        layers.getActiveLayerIndex().removeObserver(follow);
        super.unbind();
    }
}
