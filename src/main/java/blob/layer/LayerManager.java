/*
 * Declares the fader-layer model that the mixer view works through: the layer list and its
 * listeners, the active and resolved layer indexes, sends-on-fader state and the layer counts. Two
 * methods carry code. One is a fixed layer limit. The other is getSendTargets, which builds its
 * entries from getSourceOptions filtered through getSelector.
 */
package blob.layer;

import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.observable.ObservableValue;
import blob.project.LayerEntry;
import blob.source.Source;

import java.util.List;

/** The fader layers of the mixer view: the layer list, the active layer and the sends-on-fader state. */
public interface LayerManager {
    void clearLayers();
    void addListener(LayerListener l);
    void removeListener(LayerListener l);
    LayerSelector getSelector();
    BusMasterLayer getBusMaster();
    Layer getCurrentLayer();
    ObservableValue<Integer> getActiveLayerIndex();
    ObservableValue<Integer> getAuxLevel(int index);
    ObservableValue<Integer> getResolvedLayer();
    ObservableValue<Integer> getSofIndex();
    ObservableValue<Boolean> getSofEnabled();
    /** The most strips a layer holds. */
    default int getLayerLimit() {
        return 40;
    }
    int getOutputLayer(boolean useCurrent);
    ObservableValue<Integer> getDefaultIndex();
    Layer getLayer(int index);
    int getLayerCount();
    List<Layer> getLayers();
    List<Choice<Source>> getSourceOptions();
    List<LayerEntry> getEntries();
    void onEvent(ChannelStrip strip);
    void setSofActive(boolean active);
    void setDefaultValue(Object value);
    void setValue(Object value);
    int getTargetLayerCount();
    int clampLayerCount(int count);
    int getEffectiveLayerCount();
    int resolveMaxLayers(int layerSize);
    void syncAll();
    LayerTracker getTracker();
    boolean isFitMode();
    List<Layer> createLayers(List<LayerSpec> specs, blob.routing4.ChannelList<blob.routing4.ChannelBase> inputList);

    /** The buses whose sends can go on the faders, by strip index; -2 is the sends-on-fader layer itself. */
    default List<blob.model.Entry> getSendTargets() {
        List<blob.model.Entry> targets = new java.util.ArrayList<>();
        // The first entry, id -2, stands for the sends-on-fader layer itself and shows orange; it
        // is added before any bus, so it always leads the list.
        targets.add(new blob.model.Entry<>(-2, new blob.sends.SendTarget("sof", com.badlogic.gdx.graphics.Color.ORANGE)));
        for (Choice<Source> option : getSourceOptions()) {
            // Each option's value is cast to ChannelStrip, so every source option must hold a
            // strip or this throws ClassCastException.
            ChannelStrip strip = (ChannelStrip) option.getValue();
            // Strips the selector rejects are skipped; accepted ones keep the option's id and
            // their label text, and show sky blue.
            if (getSelector().accepts(strip)) {
                targets.add(new blob.model.Entry<>(option.id, new blob.sends.SendTarget(strip.getLabel().getText(), com.badlogic.gdx.graphics.Color.SKY)));
            }
        }
        // With no accepted options the list holds only the -2 entry; for example, three options
        // with one accepted give two entries.
        return targets;
    }
}
