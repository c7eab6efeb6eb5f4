package blob.selector;

import blob.colors.Palette;
import blob.controls.ChoiceControl;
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
    private final ChannelSet<?> source;

    public ExclusiveToggleGroup(ChannelSet<?> container) {
        super(container, 31);
        source = container;
        options = buildOptions(container);
        ChoiceControl selector = ChoiceControl.create(0, Port.toItems(options));
        addControl(selector);
        selector.addListener((ValueObserver<Integer>) (newer, observable) -> {
            selectOption(newer.intValue());
        });
    }

    public ExclusiveToggleGroup(final MixerModel model) {
        this((ChannelSet<?>) model);
    }

    private static Track<Port> buildOptions(ChannelSet<?> source) {
        final var list = new Track<Port>("", 0);
        int i = 0;
        for (var n : source.strips) {
            if (n.enabled != null) {
                list.items.add(Port.create(i++, n));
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
        for (var n : source.strips) {
            if (n.enabled != null && n.enabled.get()) {
                n.enabled.set(false, this);
            }
        }
        if (selected.enabled != null) {
            selected.enabled.set(true, this);
        }
    }
}
