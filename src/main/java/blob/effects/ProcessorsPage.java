/*
 * Shows six processor panels for one input channel, which is picked with a selector at the top.
 * The selector's names come from the strips in the console layout's channel range. Its choice is
 * kept in the channel value, whose observer calls show. show builds the six processor models for a
 * channel once, caches them by index and binds each panel to the model at the same position.
 */
package blob.effects;

import blob.channel.ChannelStrip;
import blob.console.Console;
import blob.observable.ObservableValue;
import blob.panel.Panel;
import blob.processorpanels.ProcessorPanel;
import blob.processors.DynamicsProcessor;
import blob.processors.EnvelopeProcessor;
import blob.processors.GainProcessor;
import blob.processors.GateProcessor;
import blob.processors.MultibandProcessor;
import blob.processors.ProcessorBase;
import blob.processors.ToneProcessor;
import blob.ui.UiContext;
import blob.value.SimpleValue;
import blob.view.SessionView;
import blob.views.ChoiceSelector;
import blob.widget.Widget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The processors of the input channel chosen at the top: dynamics, envelope, gain, gate, multiband and tone. */
public final class ProcessorsPage extends Panel {
    private final Console console;
    public final ObservableValue<Integer> channel = new SimpleValue<>(0);
    public final ChoiceSelector channelSelector;
    public final List<ProcessorPanel<?>> panels;
    /** Each channel's processors, made when the channel is first shown. */
    private final Map<Integer, ProcessorBase[]> processors = new HashMap<>();

    public ProcessorsPage(UiContext context, Console console) {
        super(context);
        this.console = console;
        // Selector choice i maps to strip start + i, and show uses the same offset. With start 4,
        // choice 0 is strip 4.
        String[] names = new String[console.layout.channels.width];
        for (int i = 0; i < names.length; ++i) {
            names[i] = console.strips[console.layout.channels.start + i].toString();
        }
        this.channelSelector = new ChoiceSelector(context, names);
        this.channelSelector.setSource(this.channel);
        // Panel order must match the model order in show, because panels and models are paired by
        // position.
        this.panels = List.of(new DynamicsPanel(context), new EnvelopePanel(context), new GainPanel(context),
                new GatePanel(context), new MultibandPanel(context), new TonePanel(context));
        this.addChild(this.channelSelector);
        this.panels.forEach(this::addChild);
        this.channel.addObserver((index, source) -> this.show(index));
        // Channel 0 is shown directly at construction.
        this.show(0);
    }

    public static Widget create(SessionView view) {
        return new ProcessorsPage(view.context, view.console);
    }

    private void show(int index) {
        ChannelStrip strip = this.console.strips[this.console.layout.channels.start + index];
        // Models are made on a channel's first visit and reused later, so switching back to a
        // channel rebinds the same objects.
        ProcessorBase[] models = this.processors.computeIfAbsent(index, i -> {
            // Console paths count from one: index 0 gives the prefix Ch/1/Proc/, followed by Dyn/,
            // Env/ and the other processor names.
            String prefix = "Ch/" + (i + 1) + "/Proc/";
            return new ProcessorBase[] {new DynamicsProcessor(this.console, prefix + "Dyn/"), new EnvelopeProcessor(this.console, prefix + "Env/"),
                new GainProcessor(this.console, prefix + "Gain/"), new GateProcessor(this.console, prefix + "Gate/"),
                new MultibandProcessor(this.console, prefix + "Multi/"), new ToneProcessor(this.console, prefix + "Tone/")};
        });
        for (int i = 0; i < models.length; ++i) {
            this.panels.get(i).bind(models[i], strip, this.console);
        }
    }

    @Override
    public void onLayout() {
        // The height splits into one row per panel plus one. The selector takes the top row at 80%
        // height, and each panel takes a following row at 90%. With six panels and height 700,
        // each row is 100.
        float row = this.height / (this.panels.size() + 1);
        this.channelSelector.setBounds(this.x, this.y, this.width / 4.0F, row * 0.8F);
        for (int i = 0; i < this.panels.size(); ++i) {
            this.panels.get(i).setBounds(this.x, this.y + (i + 1) * row, this.width, row * 0.9F);
        }
    }
}
