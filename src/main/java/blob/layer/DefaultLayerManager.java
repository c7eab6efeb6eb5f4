/*
 * Keeps the ordered entry list, the layer list derived from it and the active layer index, and
 * loads and saves them as JSON. Loading binds a file into a LayerFileSave, merges its channel list
 * with the project's sources, restores device state, then rebuilds the layers and repairs the
 * active index. Saving walks the entries back into the same shape. Layers can also be generated by
 * SlotGrouper from the input routing. Index -1 maps to the bus master layer, whose single slot
 * follows the gated SOF value, and -2 maps to the selector used while SOF is active.
 */
package blob.layer;

import blob.binding.SlotBinding;
import blob.binding.SlotBindings;
import blob.channel.ChannelStrip;
import blob.choice.Choice;
import blob.derived.GatedValue;
import blob.device.Assignable;
import blob.device.DeviceMap;
import blob.json.JsonBinder;
import blob.json.JsonException;
import blob.json.JsonFiles;
import blob.json.JsonObject;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.pages.PersistentPage;
import blob.mixer.ChannelSet;
import blob.project.LayerEntry;
import blob.routing4.ChannelBase;
import blob.routing4.ChannelList;
import blob.save.ChannelRef;
import blob.save.ChannelSave;
import blob.save.LayerFileSave;
import blob.save.LayerSave;
import blob.save.SlotSave;
import blob.sections.SectionTitle;
import blob.settings.LayerSizeSource;
import blob.settings.Settings;
import blob.source.Source;
import blob.util.Lists;
import blob.values.Values;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the layer list and layer entries. Manages layer selection,
 * source options, SOF index, and layer file persistence.
 */
public class DefaultLayerManager implements PersistentPage, ValueObserver, LayerManager {
    private final ChannelSet<?> project;
    private final DeviceMap device;
    private final LayerFactory layerFactory;
    private final SlotBindings bindings;
    private final LayerSizeSource sizeSource;
    /**
     * Five values are created in the constructor. getAuxLevel bounds-checks against this list
     * before reading it.
     */
    public final List<ObservableValue<Integer>> auxLevels = new ArrayList<>();

    private final ObservableValue<Boolean> sofEnabled = Values.named(Boolean.FALSE, "sofA");
    private final ObservableValue<Integer> sofIndex = Values.named(Integer.valueOf(0), "sofI");
    /**
     * sofIndex gated by sofEnabled. This manager observes it, so each change rebinds the bus
     * master slot through dataChanged.
     */
    private final ObservableValue<Integer> resolvedLayer;
    private final LayerTracker tracker;
    private final LayerSelector selector;
    private final BusMasterLayer busMaster;

    /** Active layer index: 0+ = layers[i], -1 = bus master, -2 = SOF. */
    private final ObservableValue<Integer> activeLayer = Values.named(Integer.valueOf(0), "aLayer");

    /** Last real layer index, restored when SOF is left. */
    private int lastLayer = 0;

    /**
     * Copied into layerFactory.setChanged at the start of every load, before any layer is created.
     */
    public boolean changed;

    /**
     * Holds only the Layer of each LAYER-type entry, in entry order. appendEntry and refreshLayers
     * keep it in step with entries, so edits to entries must be followed by one of them.
     */
    private final List<Layer> layers = new CopyOnWriteArrayList<>();
    private final List<LayerEntry> entries = new CopyOnWriteArrayList<>();
    /**
     * Full channel list, including disabled channels, as written back into saves. Unlike
     * sourceOptions it keeps entries whose source cannot be found.
     */
    public List<ChannelSave> channels = new ArrayList<>();
    /**
     * Replaced as a whole by applyChannels. It holds enabled channels only, and only those whose
     * source the project resolves.
     */
    private List<Choice<Source>> sourceOptions = new ArrayList<>();
    private final List<LayerListener> listeners = new ArrayList<>();

    private final ObservableValue<Integer> defaultIndex = Values.create(Integer.valueOf(0));

    /**
     * Item 0 carries id 200, the fit-mode value checked by isFitMode, clampLayerCount and
     * resolveMaxLayers. Then N = 37 items follow for counts 4 through 40, so the array holds 38
     * entries.
     */
    public static Choice<String>[] fitOptions() {
        int N = 40 - 4 + 1;
        Choice<String>[] items = new Choice[N + 1];
        items[0] = Choice.of("Fit channels", 200);
        for (int i = 0; i < N; i++) {
            int count = i + 4;
            items[i + 1] = Choice.of(String.valueOf(count), count);
        }
        return items;
    }

    /**
     * "Default" has id -1; letters A to E map to ids 0 to 4.
     */
    public static Choice<String>[] slotOptions() {
        Choice<String>[] items = new Choice[5 + 1];
        items[0] = Choice.of("Default", -1);
        for (int i = 0; i < 5; i++)
            items[i + 1] = Choice.of(String.valueOf((char) ('A' + i)), i);
        return items;
    }

    /**
     * resolvedLayer must exist before updateBusMaster runs, because that method reads it. The bus
     * master is loaded from an empty save named "Bus Master" and given index -1, matching the
     * virtual index that getLayer maps to it.
     */
    public DefaultLayerManager(
        ChannelSet<?> project, DeviceMap device, Settings sizeSource) {
        this.project = project;
        this.device = device;
        this.sizeSource = sizeSource;
        this.layerFactory = project.getLayerFactory();
        this.bindings = new SlotBindings(project);
        this.selector = new LayerSelector(project, bindings, sizeSource);
        this.busMaster = new BusMasterLayer(project);
        LayerSave busSave = new LayerSave();
        busSave.name = "Bus Master";
        busMaster.load(busSave, bindings, device, project);
        busMaster.permanent = true;
        busMaster.index = -1;
        this.resolvedLayer = new GatedValue(sofIndex, sofEnabled);
        resolvedLayer.addObserver(this);
        updateBusMaster();
        tracker = new LayerTracker(this);
        for (int i = 0; i < 5; i++)
            auxLevels.add(Values.create(Integer.valueOf(0)));
    }

    @Override
    public final void syncAll() {
        // A JsonException while rebuilding from the current state is swallowed, so applyChannels
        // still runs on whatever channel list is held.
        try {
            loadLayers(buildSaveState());
        } catch (JsonException e) {
            // ignored
        }
        applyChannels(this.channels);
    }

    @Override
    public final void removeListener(LayerListener listener) {
        // Shares this lock with addListener and notifyListeners, so the plain ArrayList is not
        // changed while listeners are being notified.
        synchronized (this) {
            listeners.remove(listener);
        }
    }

    @Override
    public final void addListener(LayerListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
    }

    @Override
    public final List<Choice<Source>> getSourceOptions() {
        return sourceOptions;
    }

    @Override
    public final List<LayerEntry> getEntries() {
        return entries;
    }

    @Override
    public final void onEvent(ChannelStrip strip) {
        // Switches to the SOF view (-2) only when the selector accepts the strip.
        if (selector.trySelect(strip))
            setSofActive(true);
    }

    @Override
    public final LayerTracker getTracker() {
        return tracker;
    }

    @Override
    public final LayerSelector getSelector() {
        return selector;
    }

    @Override
    public final BusMasterLayer getBusMaster() {
        return busMaster;
    }

    @Override
    public final ObservableValue<Integer> getResolvedLayer() {
        return resolvedLayer;
    }

    @Override
    public final int getFixedLayerCount() {
        return 0;
    }

    @Override
    public final boolean isMultiLayer() {
        return true;
    }

    // --- Persistence (layers) ---

    private JsonObject buildSaveState() {
        // Bindings are refreshed first so every entry's toSave sees current slot state.
        bindings.refresh();
        LayerFileSave state = new LayerFileSave();
        for (LayerEntry entry : entries)
            state.layers.add(entry.toSave(bindings));
        state.channels = channels;
        state.deviceState = device.saveState();
        return state.toJson();
    }

    /**
     * Apply channels list. Updates sourceOptions and adds project channels
     * missing from the list. Returns true if any were added.
     */
    public final synchronized boolean applyChannels(List<ChannelSave> chList) {
        // Example: the project offers ids {1,2,3} and chList holds ids 2 and 5. missingIds shrinks
        // to [1,3], and saveChannels becomes [2,5,1,3], with 1 and 3 added as enabled. The method
        // returns true. Id 5 stays in channels but gets no option if findSource returns null.
        List<ChannelSave> mutableList = new ArrayList<>(chList);
        Choice<Source>[] currChannels = project.sourceChoices;
        // verify current channels
        List<Integer> missingIds = new ArrayList<>();
        for (Choice<Source> d : currChannels)
            missingIds.add(d.id);
        List<ChannelSave> saveChannels = new ArrayList<>();
        for (ChannelSave save : mutableList) {
            // Boxing makes this remove by value rather than by position. Ids not offered by the
            // project are a no-op here.
            missingIds.remove(Integer.valueOf(save.id));
            saveChannels.add(save);
        }
        for (int id : missingIds) {
            ChannelSave save = new ChannelSave();
            save.enabled = true;
            save.id = id;
            saveChannels.add(save);
        }
        List<Choice<Source>> options = new ArrayList<>();
        for (ChannelSave save : saveChannels) {
            if (save.enabled) {
                Source chSource = project.findSource(save.id);
                if (chSource != null)
                    options.add(Choice.of(chSource, save.id));
            }
        }
        this.sourceOptions = options;
        this.channels = saveChannels;
        // True means the saved list lacked project channels, which loadLayers treats as a save
        // needing rewrite.
        return !missingIds.isEmpty();
    }

    /**
     * Persist current layer state to a file.
     * Throws IOException on write errors.
     */
    @Override
    public void saveFile(File file) throws IOException {
        // Creates the file if absent. JSON build errors surface as IOException with the cause
        // attached.
        if (!file.exists()) {
            if (!file.createNewFile())
                throw new IOException("Could not create file");
        }
        JsonObject layerSave;
        try {
            layerSave = buildSaveState();
        } catch (JsonException e) {
            throw new IOException(e);
        }
        JsonFiles sh = new JsonFiles();
        sh.write(layerSave, file);
    }

    @Override
    public final void loadFile(File f) throws IOException {
        // An empty file loads as an empty JSON object and returns before any rewrite, even though
        // loadLayers may report it invalid.
        if (f.length() == 0) {
            try {
                loadLayers(new JsonObject());
                return;
            } catch (JsonException e) {
                throw new IOException(e);
            }
        }
        JsonObject layerSave = new JsonFiles().read(f);
        boolean invalidSaved;
        try {
            invalidSaved = loadLayers(layerSave);
        } catch (JsonException e) {
            throw new IOException(e);
        }
        // Writes the normalized state back when validation, channel merging or any layer load
        // reported a change.
        if (invalidSaved)
            saveFile(f);
    }

    private boolean loadLayers(JsonObject layerSave) {
        // Gather and validate
        LayerFileSave saved = new LayerFileSave();
        // Device state is restored before layers load, because each layer.load receives the
        // device. Entries of other types are kept in newEntries without a Layer.
        JsonBinder.bind(saved, layerSave, false);
        boolean invalidSaved = saved.validate(project);
        invalidSaved |= applyChannels(saved.channels);
        // Create new layers from existing
        List<Layer> newLayers = new ArrayList<>();
        List<LayerEntry> newEntries = new ArrayList<>();
        layerFactory.setChanged(changed);
        device.restoreState(saved.deviceState);
        for (LayerSave s : saved.layers) {
            LayerEntry entry = new LayerEntry(s.type);
            if (entry.type == LayerEntry.LAYER) {
                Layer layer = layerFactory.createLayer();
                invalidSaved |= layer.load(s, bindings, device, project);
                entry.layer = layer;
                newLayers.add(layer);
            }
            newEntries.add(entry);
        }
        if (newLayers.isEmpty()) {
            // With no real layers, the manager auto-fits layers and resets channels to every
            // project channel. It returns false, so invalid flags gathered above are not reported.
            clearLayers();
            return false;
        }
        // Empty current layers
        releaseLayers();
        // Push new layers and entries to options
        for (LayerEntry entry : newEntries)
            appendEntry(entry);
        // The old active index is kept only if it still names an enabled layer. Negative values
        // (bus master or SOF) always fall to the search below. Example: active 3 with two layers
        // selects the first enabled layer, or 0 if none is enabled.
        int active = activeLayer.get();
        if (active >= 0 && active < layers.size() && layers.get(active).getSettings().enabled) {
        } else {
            boolean found = false;
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).getSettings().enabled) {
                    activeLayer.set(Integer.valueOf(i), null);
                    found = true;
                    break;
                }
            }
            if (!found)
                activeLayer.set(Integer.valueOf(0), null);
        }
        // Entries were appended without notifying, so listeners get exactly one call for the whole
        // load.
        notifyListeners();
        return invalidSaved;
    }

    @Override
    public final String[] getLayerFileNames() {
        return new String[] { "layer.json", "layer.layer" };
    }

    // --- Layer CRUD ---

    @Override
    public final void clearLayers() {
        // Rebuilds from the routing, then resets channels so every project channel is enabled.
        fitLayersToCount();
        applyChannels(new ArrayList<>());
    }

    public final void fitLayersToCount() {
        int count = sizeSource.getLayerSize();
        // The fit value 200 is capped to 40 here, so fit mode groups at most 40 slots per layer.
        int layerSize = Math.min(40, count);
        rebuildLayers(layerSize);
    }

    /**
     * Check if the current layers already match what auto-fit would produce
     * for the current project and layer size. If so, auto-fit can be skipped.
     */
    public final boolean isLayoutValid() {
        int count = sizeSource.getLayerSize();
        // Sizes over 40, including the fit value 200, always report the layout as stale.
        if (count > 40)
            return false;
        SlotGrouper grouper = new SlotGrouper();
        List<LayerSpec> specs = grouper.group(project.routing.inputs, count);
        if (layers.size() != specs.size())
            return false;
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            LayerSpec spec = specs.get(i);
            if (layer.getSlotCount() != spec.slots.length)
                return false;
            List<SlotBinding> slots = layer.getSlots();
            for (int j = 0; j < slots.size(); j++) {
                SlotBinding slice = slots.get(j);
                // Every slot must be bound to a strip whose input id equals the grouped id at the
                // same position. An unbound slot fails the check.
                if (slice.strip == null || slice.strip.input.id != spec.slots[j])
                    return false;
            }
        }
        return true;
    }

    /** Auto-assign layers based on input channel layout. */
    public final void rebuildLayers(int maxCap) {
        SlotGrouper grouper = new SlotGrouper();
        ChannelList<ChannelBase> inputList = project.routing.inputs;
        List<LayerSpec> specs = grouper.group(inputList, maxCap);
        // Release old layers
        releaseLayers();
        // Create new layers from specs
        List<Layer> newLayers = createLayers(specs, inputList);
        for (Layer newLayer : newLayers) {
            // Each rebuilt layer gets settings index 1. addEntry notifies listeners once per
            // layer.
            newLayer.getSettings().index = 1;
            addEntry(new LayerEntry(newLayer));
        }
    }

    @Override
    public final List<Layer> createLayers(List<LayerSpec> specs, ChannelList<ChannelBase> inputList) {
        List<Layer> newLayers = new ArrayList<>();
        for (LayerSpec spec : specs) {
            Layer layer = layerFactory.createLayer();
            LayerSave save = new LayerSave();
            save.name = spec.name;
            for (int invId : spec.slots) {
                // Each grouped input id is resolved to a channel reference in the input list
                // before the layer loads it.
                SlotSave slot = new SlotSave(ChannelRef.find(inputList, invId));
                save.slots.add(slot);
            }
            layer.load(save, bindings, device, project);
            newLayers.add(layer);
        }
        return newLayers;
    }

    @Override
    public final SectionTitle getSectionTitle() {
        return new SectionTitle(0, "Layers");
    }

    public final void addLayer() {
        Layer layer = layerFactory.createLayer();
        addEntry(new LayerEntry(layer));
    }

    public final void moveLayer(int from, int to) {
        // Reorders entries, then rederives layers so their order matches.
        Lists.move(entries, from, to);
        refreshLayers();
    }

    public final void removeLayer(int index) {
        // Strips bound to the removed layer are handed back to the device before the layer is
        // cleared. Non-layer entries are just dropped.
        LayerEntry entry = entries.remove(index);
        if (entry.type == LayerEntry.LAYER) {
            for (SlotBinding check : entry.layer.getSlots()) {
                if (check.isAssigned()) {
                    device.release((Assignable) check.strip);
                }
            }
            entry.layer.clear();
        }
        refreshLayers();
    }

    public final void duplicateLayer(int index, int offset) {
        LayerEntry entry = entries.get(index);
        LayerEntry copy = new LayerEntry(entry.type);
        if (copy.type == LayerEntry.LAYER) {
            LayerSave save = entry.toSave(bindings);
            Layer layer = layerFactory.createLayer();
            // -99 leaves the saved offsets as they are; any other value overrides every slot's
            // offset. The copy is appended at the end, not beside the original.
            if (offset != -99) {
                for (SlotSave c : save.slots)
                    c.offset = offset;
            }
            layer.load(save, bindings, device, project);
            copy.layer = layer;
        }
        entries.add(copy);
        refreshLayers();
    }

    private void releaseLayers() {
        // Clears each layer before emptying both lists. It does not notify; callers do that after
        // refilling.
        for (Layer layer : layers) {
            layer.clear();
        }
        entries.clear();
        layers.clear();
    }

    @Override
    public final Layer getCurrentLayer() {
        return getLayer(activeLayer.get());
    }

    @Override
    public final ObservableValue<Integer> getActiveLayerIndex() {
        return activeLayer;
    }

    @Override
    public final ObservableValue<Integer> getAuxLevel(int index) {
        if (index >= 0 && index < auxLevels.size())
            return auxLevels.get(index);
        return activeLayer;
    }

    @Override
    public final ObservableValue<Boolean> getSofEnabled() {
        return sofEnabled;
    }

    @Override
    public final ObservableValue<Integer> getDefaultIndex() {
        return defaultIndex;
    }

    @Override
    public final ObservableValue<Integer> getSofIndex() {
        return sofIndex;
    }

    @Override
    public final Layer getLayer(int index) {
        // Example: with two layers, index 1 returns layers[1] and index 5 returns layers[0]. With
        // no layers, a fresh BusMasterLayer is returned instead of the shared busMaster.
        switch (index) {
            case -2:
                return selector;
            case -1:
                return busMaster;
            default:
                if (index < layers.size())
                    return layers.get(index);
                else if (layers.isEmpty())
                    return new BusMasterLayer(project);
                else
                    return layers.get(0);
        }
    }

    private void updateBusMaster() {
        busMaster.clear();
        // The resolved value is treated as a source id. The slot is left empty unless it names a
        // strip whose input is found in the routing.
        int sourceId = resolvedLayer.get();
        Source source = project.findSource(sourceId);
        if (source == null || !source.isStrip())
            return;
        int inputId = ((ChannelStrip) source).input.id;
        ChannelRef channel = ChannelRef.find(project.routing.inputs, inputId);
        if (channel == null)
            return;
        SlotBinding slice = bindings.bind(channel, -1);
        busMaster.addSlot(slice);
    }

    @Override
    public final int getOutputLayer(boolean useCurrent) {
        // A current layer that overrides output wins. Otherwise the result is the SOF index when
        // SOF is enabled, and -1 when it is not.
        if (useCurrent && getCurrentLayer().overridesOutput())
            return getCurrentLayer().getOutputIndex();
        else if (sofEnabled.get())
            return sofIndex.get();
        else
            return -1;
    }

    @Override
    public final int getLayerCount() {
        return layers.size();
    }

    @Override
    public final List<Layer> getLayers() {
        return layers;
    }

    public final void addEntry(LayerEntry entry) {
        appendEntry(entry);
        notifyListeners();
    }

    private void appendEntry(LayerEntry entry) {
        if (entry.type == LayerEntry.LAYER)
            layers.add(entry.layer);
        entries.add(entry);
    }

    @Override
    public final boolean isFitMode() {
        // 200 is the "Fit channels" id from fitOptions.
        return (sizeSource.getLayerSize() == 200);
    }

    @Override
    public final int getTargetLayerCount() {
        int layerSize = sizeSource.getLayerSize();
        return clampLayerCount(layerSize);
    }

    @Override
    public final int clampLayerCount(int count) {
        // Fit mode uses the current layer's slot count. Example: 200 with a 3-slot layer gives 4
        // after clamping, and 55 gives 40.
        if (count == 200)
            count = getCurrentLayer().getSlotCount();
        int c = Math.min(40, Math.max(4, count));
        return c;
    }

    @Override
    public int getEffectiveLayerCount() {
        return resolveMaxLayers(sizeSource.getLayerSize());
    }

    /** When in "Fit" mode (layerSize == 200), returns the largest layer's group count. Otherwise returns the fixed size. */
    @Override
    public final int resolveMaxLayers(int layerSize) {
        // Returns 0 in fit mode when there are no layers.
        if (layerSize == 200) {
            int max = 0;
            for (Layer l : layers) {
                int s = l.getSlotCount();
                if (s > max) max = s;
            }
            return max;
        }
        return layerSize;
    }

    public final int indexOfLayer(int position) {
        // Maps an entry position to the layer's position in layers by identity. Returns -1 when
        // the entry holds no layer.
        Layer target = entries.get(position).layer;
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i) == target) return i;
        }
        return -1;
    }

    public final int getCurrentIndex() {
        int idx = activeLayer.get();
        // For the virtual layers (-1 and -2), the last real layer index stands in.
        return idx < 0 ? lastLayer : idx;
    }

    @Override
    public final void setSofActive(boolean active) {
        if (active) {
            int idx = activeLayer.get();
            // Entering SOF from the bus master or from SOF itself keeps the earlier lastLayer.
            if (idx != -1 && idx != -2) {
                lastLayer = activeLayer.get();
            }
            selectLayer(-2);
        } else {
            selector.selected = -1;
            // Layers may have been removed while SOF was active, so an out-of-range index falls
            // back to 0.
            if (lastLayer >= layers.size())
                lastLayer = 0;
            selectLayer(lastLayer);
        }
    }

    @Override
    public final void setDefaultValue(Object value) {
        // On a virtual layer this does not apply the value. It returns to lastLayer and passes the
        // value as the change source.
        if (activeLayer.get() < 0) {
            activeLayer.set(Integer.valueOf(lastLayer), value);
        } else {
            applyDefault(activeLayer, value);
        }
    }

    @Override
    public final void setValue(Object value) {
        if (activeLayer.get() < 0) {
            activeLayer.set(Integer.valueOf(lastLayer), value);
        } else {
            applyValue(activeLayer, value);
        }
    }

    private void selectLayer(int index) {
        Layer old = getCurrentLayer();
        activeLayer.set(Integer.valueOf(index), this);
        Layer current = getCurrentLayer();
        // getOutputLayer depends on overridesOutput, so sofEnabled observers are notified even
        // though its value has not changed.
        if (current.overridesOutput() != old.overridesOutput())
            sofEnabled.fireChanged(this);
    }

    private void refreshLayers() {
        // Rederives layers from entries after any reorder, removal or insertion, then notifies
        // listeners.
        layers.clear();
        for (LayerEntry entry : entries)
            if (entry.type == LayerEntry.LAYER)
                layers.add(entry.layer);
        notifyListeners();
    }

    public final List<Choice<Source>> buildSourceOptions() {
        List<Choice<Source>> sourceOptions = new ArrayList<>();
        // "Any" (-99) and the bus source (-1) always lead, followed by strip sources only. The
        // list is built fresh and not stored.
        sourceOptions.add(Choice.of(new Source.Named("Any"), -99));
        sourceOptions.add(Choice.of(project.getBusSource(), -1));
        for (Choice<Source> source : project.sourceChoices)
            if (source.getValue().isStrip())
                sourceOptions.add(source);
        return sourceOptions;
    }

    public final void notifyListeners() {
        synchronized (this) {
            // Runs under the same lock as add and remove, so listeners registering during this
            // loop wait for it to finish.
            for (LayerListener l : listeners) l.layersChanged();
        }
    }

    @Override
    public void dataChanged(Object value, Object source) {
        // Fires for resolvedLayer changes and rebinds the bus master slot.
        updateBusMaster();
    }
}
