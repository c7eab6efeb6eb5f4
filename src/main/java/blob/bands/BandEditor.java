/*
 * Edits a multiband processor's bands one at a time. setBands makes a toggle tab per band, each
 * lit while the shared index `shown` equals its position. Changing that index calls dataChanged,
 * which rebinds the three shared controls to the chosen band. createLayout stacks the header row,
 * the tab row and the subclass's band controls above the graph, which fills the centre. The Graph
 * draws every band from its crossover parameter on each frame and lets a crossover line be
 * dragged.
 */
package blob.bands;

import blob.bandmodel.BandParameters;
import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.document.Document;
import blob.knobs.Knob;
import blob.layout.BorderLayout;
import blob.layout.ColumnLayout;
import blob.layout.RowLayout;
import blob.moduleviews.ModuleView;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.range.Range;
import blob.render.Canvas;
import blob.style.Dimens;
import blob.theme.TextColors;
import blob.ui.UiContext;
import blob.value.SimpleValue;
import blob.values.Values;
import blob.view.View;
import blob.widget.Widget;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Edits the bands of a multiband processor: a tab for each band, the chosen band's controls and the band graph. */
public abstract class BandEditor extends ModuleView implements ValueObserver<Integer> {
    protected final ToggleButton typeControl = new ToggleButton(context, "On");
    protected final Knob frequencyControl = new Knob(context);
    protected final Knob gainControl = new Knob(context);
    protected final Graph bandGraph = new Graph(context);
    /**
     * The index of the band on show, shared by every tab; the editor observes it, so selecting a
     * tab switches the bound band.
     */
    private final SimpleValue<Integer> shown = Values.of(0);
    private final List<ToggleButton> tabs = new ArrayList<>();
    private BandParameters[] bands = new BandParameters[0];

    protected BandEditor(UiContext context) {
        super(context);
        addChild(typeControl);
        addChild(frequencyControl);
        addChild(gainControl);
        addChild(bandGraph);
        shown.addObserver(this);
    }

    /** Makes a tab for each band and shows the chosen one. */
    public void setBands(BandParameters[] bands) {
        this.bands = bands;
        // Tabs of the previous band set are detached first, so repeated calls never pile up stale
        // tabs.
        tabs.forEach(this::removeChild);
        tabs.clear();
        for (int i = 0; i < bands.length; ++i) {
            ToggleButton tab = new ToggleButton(context, bands[i].getShortName());
            tab.bind(new ValueEquals(shown, i));
            tabs.add(tab);
            addChild(tab);
        }
        // The kept index is clamped to the last band, so four bands cut to three show band 2; with
        // no bands it gives -1, which dataChanged ignores.
        dataChanged(Math.min(shown.get(), bands.length - 1), this);
    }

    @Override
    public void dataChanged(Integer index, Object source) {
        // Out-of-range indices are dropped rather than thrown on, which also covers an empty band
        // set.
        if (index >= 0 && index < bands.length) {
            showBand(bands[index]);
        }
    }

    /** Binds the band's switch, crossover frequency (the last band has none) and gain. */
    public void showBand(BandParameters band) {
        // Each control is unbound before it is rebound, so the band shown before stops driving it
        // and no longer follows its edits.
        typeControl.unbind();
        typeControl.bind(band.getOnParam());
        frequencyControl.unbind();
        frequencyControl.bind(band.getSidechainParam(), "Freq");
        gainControl.unbind();
        gainControl.bind(band.getGainParam(), "Gain");
    }

    public abstract void addHeaderControls(RowLayout pipeline);

    public abstract void addBandControls(RowLayout pipeline);

    /** Places the controls again, after some showed or hid. */
    public void relayout() {
        onLayout();
    }

    @Override
    public View createLayout() {
        RowLayout header = new RowLayout(0, Dimens.gap);
        addHeaderControls(header);
        RowLayout tabRow = new RowLayout(0, Dimens.gap);
        tabs.forEach(tabRow::add);
        RowLayout controls = new RowLayout(0, Dimens.gap);
        addBandControls(controls);
        BorderLayout root = new BorderLayout(Dimens.gap);
        root.setTop(new ColumnLayout(header, tabRow, controls));
        root.center = bandGraph;
        return root;
    }

    /** The bands over a log frequency axis (20 Hz to 20 kHz); dragging a crossover line sets that band's crossover frequency. */
    public static final class Graph extends Widget {
        private static final Color LINE = new Color(0.3F, 0.6F, 0.9F, 1.0F);
        private static final Color BACK = new Color(0.12F, 0.13F, 0.15F, 1.0F);
        private BandParameters[] bands = new BandParameters[0];
        private int dragged = -1;

        public Graph(UiContext context) {
            super(context);
        }

        /** Shows the bands; each frame draws their crossovers as they are. */
        public void bind(BandParameters[] bands, ObservableValue<Integer> slope, Document<?> document) {
            this.bands = bands;
        }

        private float toX(float frequency) {
            // Maps 20 Hz to the left edge and 20 kHz to the right edge over three decades; 200 Hz
            // gives log10(10)/3, a third of the width. Anything below 20 Hz sits at the left edge.
            return x + width * (float) (Math.log10(Math.max(20.0F, frequency) / 20.0F) / 3.0);
        }

        private float toFrequency(float px) {
            // The inverse of toX, with the fraction clamped to 0..1, so the result stays within 20
            // Hz..20 kHz; the middle of the width gives 20·10^1.5 ≈ 632 Hz.
            return (float) (20.0 * Math.pow(10.0, 3.0 * Math.max(0.0F, Math.min(1.0F, (px - x) / width))));
        }

        @Override
        public boolean touchDown(float screenX, float screenY, int button) {
            dragged = -1;
            // A line is only picked within this many pixels, at least 8; each nearer hit narrows
            // the limit further.
            float nearest = Math.max(8.0F, Dimens.gap * 2.0F);
            // from the last band down, so that of lines on one place the lowest band's is taken
            for (int i = bands.length - 1; i >= 0; --i) {
                ObservableValue<Float> crossover = bands[i].getSidechainParam();
                if (crossover != null && Math.abs(toX(crossover.get()) - screenX) <= nearest) {
                    nearest = Math.abs(toX(crossover.get()) - screenX);
                    dragged = i;
                }
            }
            // Consuming the touch only on a hit leaves touches elsewhere on the graph unhandled.
            return dragged >= 0;
        }

        @Override
        public void touchDragged(float screenX, float screenY) {
            if (dragged >= 0) {
                ObservableValue<Float> crossover = bands[dragged].getSidechainParam();
                Range range = crossover.getRange();
                float frequency = toFrequency(screenX);
                // The graph passes itself as the source. The dragged frequency goes through the
                // parameter's range when it has one, and is set as it is otherwise.
                crossover.set(range != null ? range.toScale(frequency) : frequency, this);
            }
        }

        @Override
        public void touchUp(float screenX, float screenY, int button) {
            dragged = -1;
        }

        @Override
        public void draw(Canvas canvas, float parentAlpha) {
            canvas.fillRect(x, y, width, height, BACK);
            float left = x;
            for (BandParameters band : bands) {
                ObservableValue<Float> crossover = band.getSidechainParam();
                // A band's area runs from the previous crossover to its own, and the last band,
                // having no crossover, runs to the right edge.
                float right = crossover != null ? toX(crossover.get()) : x + width;
                canvas.drawText(band.getShortName() + String.format(" %.1f dB", band.getGainParam().get()), left, y, right - left, height, TextColors.normal, 1, false);
                if (crossover != null) {
                    // A two-pixel line centred on the crossover, the same place touchDown measures
                    // its distance to.
                    canvas.fillRect(right - 1.0F, y, 2.0F, height, LINE);
                }
                left = right;
            }
        }
    }
}
