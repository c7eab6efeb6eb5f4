/*
 * Builds the mixer page and keeps its parts in step with the selected strip and the active layer.
 * The constructor finds the console's layer manager, builds the bank, faders, group pair, peak
 * meter, detail strip, previous/next buttons, level line and colour buttons, and registers for
 * meter frames and layer changes. select rebinds the bank, groups, detail strip and meter source
 * to one strip and records its meter key, which onMeters uses to feed the level history behind the
 * level line. Changes to the active layer or to sends-on-fader rebuild the bus-level row, and
 * unbind undoes every registration the constructor made.
 */
package blob.mixer2;

import blob.app.AppContext;
import blob.buttons.ActionButton;
import blob.channel.ChannelStrip;
import blob.channel.Lookup;
import blob.bus.SignalBus;
import blob.common.DisconnectDialogs;
import blob.dialog.ListDialog;
import blob.gain2.LevelControl;
import blob.gain2.LevelStrip;
import blob.history.ValueHistory;
import blob.labels.TextLabel;
import blob.observable.ValueObserver;
import blob.inputs.MixerInputs;
import blob.header.HeaderViews;
import blob.layer.DefaultLayerManager;
import blob.layer.Layer;
import blob.layer.LayerListener;
import blob.layer.LayerManager;
import blob.meterskin.MeterSkin;
import blob.metering.MeterSource;
import blob.mixer.FaderStrip;
import blob.mixer.PeakMeter;
import blob.mixer.ScaleSlider;
import blob.mixer4.ChannelColor;
import blob.model.Entry;
import blob.observable.ObservableValue;
import blob.notify.Toast;
import blob.panel.Panel;
import blob.project.LayerEntry;
import blob.settings.Settings;
import blob.style.Dimens;
import blob.targets.Target;
import blob.values.Values;
import blob.view.SessionView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The session screen's mixer page: the layer row (Edit opens the layer), the paged bank of strips,
 * the fader section, the selected strip's group grid, level graph and level line, and the colours of the mixer type's palette.
 */
public final class MixerPage extends Panel implements LayerListener, SignalBus.MeterListener {
    public final ChannelBank bank;
    public final FaderSection faders;
    public final FaderStrip.FaderPair groups;
    public final PeakMeter meter;
    public final InputStrip detail;
    public final ScaleSlider levelLine;
    public final ValueHistory levels = new ValueHistory(100, -60.0F);
    public final List<ActionButton> colorButtons = new ArrayList<>();
    /**
     * Read by the colour buttons' text and listeners and by the previous/next listeners; select is
     * its only writer.
     */
    private ChannelStrip selected;
    /**
     * The selected strip's meter key, set by select; onMeters compares each incoming prefix with
     * it.
     */
    private String meterPrefix = "";
    public final List<ActionButton> layerButtons = new ArrayList<>();
    /** While a bus's sends are on the faders: each DCA's send level to it, for the strips assigned to the DCA. */
    public final List<TextLabel> busLevels = new ArrayList<>();
    /**
     * The controls behind busLevels, kept so they can be released before each rebuild and on
     * unbind.
     */
    private final List<LevelControl> levelControls = new ArrayList<>();
    /** The previous and next active strip (honouring layer mode) become the selected one. */
    public final ActionButton previous, next;
    /**
     * Rebuilds the bus-level row on any change of the active layer, the sends-on-fader switch or
     * its index.
     */
    private final ValueObserver<Object> sendsMoved = (value, source) -> showBusLevels();
    public final ObservableValue<Boolean> muteEnable = Values.of(false);
    public final ObservableValue<Boolean> fine = Values.of(false);
    private final SessionView view;
    private final LayerManager layers;
    private final AppContext context;
    private final MeterSkin skin = new MeterSkin();

    public MixerPage(SessionView view) {
        super(view.context);
        this.view = view;
        this.context = new AppContext(view);
        // Optional.orElseThrow makes construction fail with NoSuchElementException when no console
        // component is a LayerManager.
        this.layers = (LayerManager) view.console.components.stream().filter(LayerManager.class::isInstance).findFirst().orElseThrow();
        bank = new ChannelBank(context);
        bank.setHeader(new HeaderViews.BankHeaderView(context));
        // A strip picked in the bank goes through the same select path as the buttons, rebuilding
        // the bank around it.
        bank.selectListener = this::select;
        faders = new FaderSection(context, layers);
        faders.bindData(muteEnable, fine);
        groups = new FaderStrip.FaderPair(context);
        meter = new PeakMeter(context, skin);
        addChild(bank);
        addChild(faders);
        addChild(groups);
        addChild(meter);
        detail = new InputStrip(context, view.console, blob.runtime.AppRuntime.config);
        addChild(detail);
        Lookup lookup = new Lookup(view.host.session, null);
        previous = new ActionButton(view.context, "< Previous");
        // requireNonNullElse keeps the current strip when the lookup finds no active strip before
        // it, so the button does nothing at the first one; Next works the same way at the end.
        previous.listener = id -> select(java.util.Objects.requireNonNullElse(lookup.previousActiveBefore(selected.slot.index), selected));
        next = new ActionButton(view.context, "Next >");
        next.listener = id -> select(java.util.Objects.requireNonNullElse(lookup.nextActiveAfter(selected.slot.index), selected));
        addChild(previous);
        addChild(next);
        levelLine = new ScaleSlider(context, skin.getColors().rmsColor);
        levelLine.bind(levels, skin.spec.minDb, skin.spec.maxDb);
        addChild(levelLine);
        // Registered so onMeters receives frames; unbind unregisters.
        view.console.getBus().register(this);
        // One button per colour slot of this mixer type, with the slot key as its action id; its
        // text gains "> " when that id equals the selected strip's colour.
        for (ChannelColor color : new MixerInputs().getSlots(view.mixerType.getId())) {
            ActionButton button = new ActionButton(view.context, color.getName(), color.key) {
                @Override
                public String getText() {
                    return (selected != null && Integer.valueOf(actionId).equals(selected.getColor().get()) ? "> " : "") + color.getName();
                }
            };
            button.listener = key -> selected.getColor().set(key, this);
            colorButtons.add(button);
        }
        colorButtons.forEach(this::addChild);
        layers.addListener(this);
        for (ObservableValue<?> value : List.of(layers.getActiveLayerIndex(), layers.getSofEnabled(), layers.getSofIndex())) {
            ((ObservableValue<Object>) value).addObserver(sendsMoved);
        }
        // Layer buttons and the bus-level row are built before the first strip, or null when the
        // console has none, is selected and laid out.
        layersChanged();
        showBusLevels();
        select(view.console.strips.length > 0 ? view.console.strips[0] : null);
    }

    /** Shows the strip's sends in the bank, and its groups and levels. */
    public void select(ChannelStrip strip) {
        // The bank always gets every console strip in order, each keyed by its input id, together
        // with the newly selected strip.
        List<Entry<Target>> items = new ArrayList<>();
        for (ChannelStrip s : view.console.strips) {
            items.add(new Entry<>(s.input.id, new Target(s)));
        }
        bank.setData(view.console, strip, items.toArray(new Entry[0]));
        selected = strip;
        // With sends-on-fader on, the layer manager is told about the new strip before the
        // active-layer index fires.
        if (layers.getSofEnabled().get()) {
            layers.onEvent(strip);
            layers.getActiveLayerIndex().fireChanged(this); // another mix on the sends-on-fader layer: its faders and bus levels anew
        }
        if (strip != null) {
            groups.updateFaders(strip, view.console);
            detail.bindChannel(strip);
            // The strip's 1-based position in its source; a strip at index 10 in a source that
            // starts at 8 with short name "Ch" gives "Ch/3/Meter".
            String prefix = strip.slot.source.shortName + "/" + (strip.slot.index - strip.slot.source.start + 1) + "/Meter";
            meter.setRange(new MeterSource(view.console.getBus(), prefix, 33));
            // Stored after the meter gets its new source, so onMeters from now on passes only this
            // strip's frames to the level history.
            meterPrefix = prefix;
        }
        onLayout();
    }

    /** The bus whose sends are on the faders, when there is one: a row of each DCA's aggregated send level to it. */
    private void showBusLevels() {
        // Old controls are released and old labels removed first, so repeated calls never stack
        // rows.
        levelControls.forEach(LevelControl::release);
        levelControls.clear();
        busLevels.forEach(this::removeChild);
        busLevels.clear();
        // A negative result, an index past the strips, or a strip the selector rejects leaves the
        // row empty.
        int bus = layers.getOutputLayer(true);
        if (bus >= 0 && bus < view.console.strips.length && layers.getSelector().accepts(view.console.strips[bus])) {
            // Every channel from the DCA range's offset to the end of the channel list gets one
            // label.
            for (int i = view.console.settings.dcaRange.offset; i < view.console.channels.length; i++) {
                // The bus's 1-based position in its own source: bus index 20 in a source starting
                // at 17 gives 4.
                LevelStrip strip = new LevelStrip(view.console.channels[i], view.console.channels[i], bus - view.console.strips[bus].slot.source.start + 1, view.console);
                LevelControl level = (LevelControl) strip.controls.get(0);
                TextLabel label = new TextLabel(view.context, "");
                // Rewrites the label on every level change; the next line fills it once with the
                // current value.
                level.addObserver((value, source) -> label.setText(strip.label + " > " + view.console.strips[bus].getLabel().getText() + ": " + level.parameter.format(value)));
                label.setText(strip.label + " > " + view.console.strips[bus].getLabel().getText() + ": " + level.parameter.format(level.getValue()));
                levelControls.add(level);
                busLevels.add(label);
                addChild(label);
            }
        }
        onLayout();
    }

    /** The selected strip's meter frames go into its level line. */
    @Override
    public void onMeters(String prefix, float[] frame) {
        // Only frames keyed by the selected strip's prefix count, only their first value is kept,
        // and empty frames are ignored.
        if (prefix.equals(meterPrefix) && frame.length > 0) {
            levels.push(frame[0]);
        }
    }

    /** One button per layer selects it; Edit opens the active layer or changes the layers. */
    @Override
    public void layersChanged() {
        // Buttons are rebuilt from scratch, so the row always matches the manager's current list.
        layerButtons.forEach(this::removeChild);
        layerButtons.clear();
        List<Layer> all = layers.getLayers();
        for (int i = 0; i < all.size(); i++) {
            ActionButton button = new ActionButton(view.context, all.get(i).name, i) {
                @Override
                public String getText() {
                    return (layers.getActiveLayerIndex().get() == actionId ? "> " : "") + super.getText();
                }
            };
            button.listener = id -> layers.getActiveLayerIndex().set(id, this);
            layerButtons.add(button);
        }
        ActionButton edit = new ActionButton(view.context, "Edit layer");
        // A non-default manager goes straight to editing the active layer; a DefaultLayerManager
        // offers six actions whose list index goes to editLayers.
        edit.listener = !(layers instanceof DefaultLayerManager) ? id -> editLayers(0)
                : id -> new ListDialog(view.context.host(), "Layer", new String[] {"Edit", "Add layer", "Move left", "Move right", "Duplicate", "Remove"}, this::editLayers).show();
        layerButtons.add(edit);
        layerButtons.forEach(this::addChild);
        onLayout();
    }

    /** Edits the active layer's elements; or adds a layer, moves the active one left or right, duplicates or removes it, and the layers go to layer.json. */
    private void editLayers(int action) {
        // Index 0 opens the active layer's editor (index clamped to 0); the other choices are
        // shifted down by one: Add 0, Move left 1, Move right 2, Duplicate 3, Remove 4.
        if (action-- == 0) {
            DisconnectDialogs.openLayer(view.context.host(), Math.max(0, layers.getActiveLayerIndex().get()));
            return;
        }
        DefaultLayerManager manager = (DefaultLayerManager) layers;
        List<LayerEntry> entries = manager.getEntries();
        // The current layer's position among the entries, or 0 when indexOf finds nothing and
        // returns -1.
        int at = Math.max(0, entries.stream().map(e -> e.layer).toList().indexOf(layers.getCurrentLayer()));
        // Target position: at - 1 or at + 1 for moves, min(at, size - 2) for Remove so a neighbour
        // stays in range, size for Add and Duplicate; removing the last of 3 entries (at 2) gives
        // 1.
        int to = action == 1 ? at - 1 : action == 2 ? at + 1 : action == 4 ? Math.min(at, entries.size() - 2) : entries.size();
        // Moving left from 0 (to -1) or right from the last entry (to equals size) does nothing;
        // Add and Duplicate pass although to equals size.
        if (to < 0 || to >= entries.size() && action != 0 && action != 3) {
            return;
        }
        switch (action) {
            case 0 -> manager.addLayer();
            case 1, 2 -> manager.moveLayer(at, to);
            case 3 -> manager.duplicateLayer(at, -99);
            default -> manager.removeLayer(at);
        }
        // The position handed to indexOfLayer is capped at entries.size() - 1, so Add and
        // Duplicate, whose to is size, ask for a position inside the list as read here.
        layers.getActiveLayerIndex().set(manager.indexOfLayer(Math.min(to, entries.size() - 1)), this);
        try {
            // Saved under the settings folder as the manager's first layer file name; an
            // IOException becomes a toast, not a thrown error.
            manager.saveFile(new File(Settings.folder(), manager.getLayerFileNames()[0]));
        } catch (IOException e) {
            Toast.show(view.context, "Could not save the layers: " + e.getMessage(), 1);
        }
    }

    @Override
    public void layout() {
        float row = Dimens.rowHeight;
        float left = x, top = y;
        // the layer and colour buttons wrap at the page's width; the rows below start under them
        for (ActionButton button : layerButtons) {
            float w = button.getPreferredSize().width;
            // A button wraps only when it is not already first in its row, so one wider than the
            // page still gets a row of its own.
            if (left > x && left + w > x + width) { left = x; top += row; }
            button.setBounds(left, top, w, Dimens.lineHeight);
            left += w + Dimens.gap;
        }
        for (ActionButton button : colorButtons) {
            // left is reset to x - gap because each colour button is placed gap after left.
            if (left > x && left + Dimens.gap + button.getPreferredSize().width > x + width) { left = x - Dimens.gap; top += row; }
            button.setBounds(left + Dimens.gap, top, button.getPreferredSize().width, Dimens.lineHeight);
            left += button.getPreferredSize().width + Dimens.gap;
        }
        // row becomes the height of all wrapped button rows plus one more row: two wrapped rows
        // give twice the row height.
        row += top - y;
        float side = Dimens.UNIT_WIDTH * 2;
        float body = height - row;
        // Below the buttons the bank takes 60% of the remaining height and the faders 40%, less
        // one line when bus levels are shown.
        bank.setBounds(x, y + row, width - side, body * 0.6F);
        float levelRow = busLevels.isEmpty() ? 0 : Dimens.lineHeight;
        faders.setBounds(x, y + row + body * 0.6F, width - side, body * 0.4F - levelRow);
        for (int i = 0; i < busLevels.size(); i++) {
            // Bus-level labels share the width left of the side column evenly along the bottom
            // line.
            busLevels.get(i).setBounds(x + i * (width - side) / busLevels.size(), y + height - levelRow, (width - side) / busLevels.size(), levelRow);
        }
        previous.setBounds(x + width - side, y + row, side / 2, Dimens.lineHeight);
        next.setBounds(x + width - side / 2, y + row, side / 2, Dimens.lineHeight);
        detail.setBounds(x + width - side, y + row + Dimens.lineHeight, side, body * 0.3F - Dimens.lineHeight);
        groups.setBounds(x + width - side, y + row + body * 0.3F, side, body * 0.3F);
        // The skin's width is set before the meter's bounds, matching the side column.
        skin.spec.bounds.width = side;
        meter.setBounds(x + width - side, y + row + body * 0.6F, side, body * 0.2F);
        levelLine.setBounds(x + width - side, y + row + body * 0.8F, side, body * 0.2F);
    }

    @Override
    public void unbind() {
        // Reverses the constructor's layer listener and the three sendsMoved observers, then
        // releases the bus-level controls, leaves the bus and frees the faders.
        layers.removeListener(this);
        for (ObservableValue<?> value : List.of(layers.getActiveLayerIndex(), layers.getSofEnabled(), layers.getSofIndex())) {
            ((ObservableValue<Object>) value).removeObserver(sendsMoved);
        }
        levelControls.forEach(LevelControl::release);
        view.console.getBus().unregister(this);
        faders.free();
        super.unbind();
    }
}
