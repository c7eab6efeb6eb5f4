/*
 * Forwards every LayerManager call unchanged to one wrapped manager, adding no state of its own.
 * Most forwarding methods are final. Eleven are left open for subclasses: getCurrentLayer, the
 * observable getters, setDefaultValue, setValue and the layer-count methods.
 */
package blob.layer;

import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.observable.ObservableValue;
import blob.project.LayerEntry;
import blob.source.Source;

import java.util.List;

/**
 * LayerManager that delegates all calls to a single implementation.
 * One field, one forward — no if/else.
 */
public class DelegatingLayerManager implements LayerManager {
    /**
     * Set once in the constructor. Every call goes to it, with no null check.
     */
    protected final LayerManager delegate;

    public DelegatingLayerManager(LayerManager delegate) {
        this.delegate = delegate;
    }
    @Override
    public final void clearLayers() { delegate.clearLayers(); }
    @Override
    public final void addListener(LayerListener l) { delegate.addListener(l); }
    @Override
    public final void removeListener(LayerListener l) { delegate.removeListener(l); }
    @Override
    public final LayerSelector getSelector() { return delegate.getSelector(); }
    @Override
    public final BusMasterLayer getBusMaster() { return delegate.getBusMaster(); }
    /**
     * An override here changes only what callers of this wrapper see. The delegate's own methods,
     * such as getOutputLayer and clampLayerCount, still use its own getCurrentLayer.
     */
    @Override
    public Layer getCurrentLayer() { return delegate.getCurrentLayer(); }
    @Override
    public ObservableValue<Integer> getActiveLayerIndex() { return delegate.getActiveLayerIndex(); }
    @Override
    public final ObservableValue<Integer> getAuxLevel(int index) { return delegate.getAuxLevel(index); }
    @Override
    public ObservableValue<Integer> getResolvedLayer() { return delegate.getResolvedLayer(); }
    @Override
    public ObservableValue<Integer> getSofIndex() { return delegate.getSofIndex(); }
    @Override
    public ObservableValue<Boolean> getSofEnabled() { return delegate.getSofEnabled(); }
    /**
     * Forwarded although DefaultLayerManager shows no such method. Its result comes entirely from
     * the delegate.
     */
    @Override
    public final int getLayerLimit() { return delegate.getLayerLimit(); }
    @Override
    public final int getOutputLayer(boolean useCurrent) { return delegate.getOutputLayer(useCurrent); }
    @Override
    public ObservableValue<Integer> getDefaultIndex() { return delegate.getDefaultIndex(); }
    @Override
    public final Layer getLayer(int index) { return delegate.getLayer(index); }
    @Override
    public final int getLayerCount() { return delegate.getLayerCount(); }
    @Override
    public final List<Layer> getLayers() { return delegate.getLayers(); }
    @Override
    public final List<Choice<Source>> getSourceOptions() { return delegate.getSourceOptions(); }
    @Override
    public final List<LayerEntry> getEntries() { return delegate.getEntries(); }
    @Override
    public final void onEvent(ChannelStrip strip) { delegate.onEvent(strip); }
    @Override
    public final void setSofActive(boolean active) { delegate.setSofActive(active); }
    @Override
    public void setDefaultValue(Object value) { delegate.setDefaultValue(value); }
    @Override
    public void setValue(Object value) { delegate.setValue(value); }
    @Override
    public int getTargetLayerCount() { return delegate.getTargetLayerCount(); }
    @Override
    public int clampLayerCount(int count) { return delegate.clampLayerCount(count); }
    @Override
    public int getEffectiveLayerCount() { return delegate.getEffectiveLayerCount(); }
    @Override
    public final int resolveMaxLayers(int layerSize) { return delegate.resolveMaxLayers(layerSize); }
    /**
     * Load and save logic run entirely in the delegate; this wrapper only passes the call through.
     */
    @Override
    public final void syncAll() { delegate.syncAll(); }
    @Override
    public final LayerTracker getTracker() { return delegate.getTracker(); }
    @Override
    public final boolean isFitMode() { return delegate.isFitMode(); }
    @Override
    public final java.util.List<Layer> createLayers(java.util.List<LayerSpec> specs, blob.routing4.ChannelList<blob.routing4.ChannelBase> inputList) { return delegate.createLayers(specs, inputList); }
}
