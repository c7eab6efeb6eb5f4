package blob.selector;

import blob.colors.Palette;
import blob.console.Console;
import blob.controls.ChoiceControl;
import blob.cue.CueMode;
import blob.param.Parameter;
import blob.mixer.MixerModel;
import blob.observable.ValueObserver;
import blob.panel.ControlPanel;
import blob.mixer.ChannelSet;
import blob.theme.Theme;
import blob.timeline.Port;
import blob.timeline.Track;

/**
 * Selector that switches the enabled flag on for exactly one channel strip
 * and off for all others.
 */
public class ExclusiveToggleGroup extends ControlPanel {

    private final Track<Port> options;
    private final ChannelSet<?> channels;

    public ExclusiveToggleGroup(ChannelSet<?> channels) {
        super(channels, 31);
        this.channels = channels;
        // Option numbers count only strips that have an enabled flag, so they need not equal strip
        // indices.
        options = buildOptions(channels);
        // The console's cue mode, when it has one, above the strips: it says whether a pick switches the others off.
        if (channels instanceof Console console) {
            console.components.stream().filter(CueMode.class::isInstance).map(mode -> ((CueMode) mode).cueMode).findFirst().ifPresent(mode -> addControl(
                    new ChoiceControl(mode, java.util.Arrays.stream(((Parameter<Integer>) mode).choices.items).map(choice -> choice.label).toArray(String[]::new))));
        }
        ChoiceControl selector = ChoiceControl.create(0, Port.toItems(options));
        addControl(selector);
        // A strip that the console switches on becomes the marked one; one that is on already is marked as the page opens.
        for (int i = 0; i < options.items.size(); i++) {
            int option = i;
            // Changes made by this group are ignored so selectOption does not echo back into the
            // selector. A strip switching off leaves the mark where it is.
            options.getItem(i).source.enabled.observe((on, origin) -> {
                if (on && origin != this) {
                    selector.value.set(option, origin);
                }
            });
        }
        selector.addListener((ValueObserver<Integer>) (value, source) -> {
            selectOption(value.intValue());
        });
    }

    public ExclusiveToggleGroup(final MixerModel model) {
        this((ChannelSet<?>) model);
    }

    private static Track<Port> buildOptions(ChannelSet<?> channels) {
        final var list = new Track<Port>("", 0);
        int i = 0;
        for (var strip : channels.strips) {
            if (strip.enabled != null) {
                // The counter advances only for strips that get an option, which keeps option ids
                // contiguous.
                list.items.add(Port.create(i++, strip));
            }
        }
        return list;
    }

    @Override
    public final float[] getDefaultColors(Theme theme) {
        return Palette.DEFAULT_COLORS;
    }

    private void selectOption(int i) {
        var selected = options.getItem(i).source;
        // Groups not on a Console are always exclusive. On a Console, the cue's exclusive flag
        // decides.
        boolean exclusive = !(channels instanceof Console console) || console.cue.exclusive.get();
        for (var strip : channels.strips) {
            // Every enabled strip is switched off, including the selected one, which is switched
            // back on below. When not exclusive, the others keep their state.
            if (exclusive && strip.enabled != null && strip.enabled.get()) {
                strip.enabled.set(false, this);
            }
        }
        if (selected.enabled != null) {
            selected.enabled.set(true, this);
        }
    }
}
