/*
 * Builds the RTA control panel. A subclass calls setToggle and setSource to add an on/off chooser
 * and a source chooser, and may set decay, whose chooser is added on the first createView. Each
 * chooser sees its parameter through a MappedValue that turns the stored value into a list index
 * and back.
 */
package blob.analyzer;

import blob.colors.Palette;
import blob.controls.ChoiceControl;
import blob.mapping.MappedValue;
import blob.mixer.Mixer;
import blob.observable.ObservableValue;
import blob.panel.ControlPanel;
import blob.panel.Panel;
import blob.param.Parameter;
import blob.rta.RtaSourceControl;
import blob.theme.Theme;
import blob.ui.UiContext;

/** The RTA page: its switch, its source among the console's items, and its decay when the console has one. */
public class Analyzer extends ControlPanel {
    private static final float[] DECAYS = {0.25F, 0.5F, 1.0F, 2.0F, 4.0F, 8.0F, 16.0F};
    /** The RTA's decay in seconds, when the console has one. */
    protected Parameter<Float> decay;
    private boolean decayShown;
    /** The RTA's source. */
    public RtaSourceControl source;

    public Analyzer(Mixer<?> device, int id) {
        super(device, id);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected final void setToggle(Parameter toggle) {
        this.addControl(new ChoiceControl((ObservableValue) new MappedValue(toggle) {
            @Override
            public Object mapValue(Object on) {
                // Anything other than Boolean.TRUE, null included, shows as Off at index 0.
                return Boolean.TRUE.equals(on) ? 1 : 0;
            }

            @Override
            public Object unmapValue(Object index) {
                return (Integer) index == 1;
            }
        }, new String[] {"Off", "On"}));
    }

    @SuppressWarnings("unchecked")
    protected final void setSource(RtaSourceControl source) {
        this.source = source;
        // Casts the source's analyzer to ItemList to count its items; each label then comes from
        // format at that index.
        String[] labels = new String[((blob.list.ItemList) source.getAnalyzer()).items.length];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = source.getAnalyzer().format(i);
        }
        this.addControl(new ChoiceControl(source, labels));
    }

    /** Decay steps double from 0.25 s to 16 s. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Panel createView(UiContext context) {
        // The flag keeps the decay chooser from being added again on later calls to createView.
        if (this.decay != null && !this.decayShown) {
            this.decayShown = true;
            String[] labels = new String[DECAYS.length];
            for (int i = 0; i < labels.length; ++i) {
                labels[i] = DECAYS[i] + " s";
            }
            this.addControl(new ChoiceControl((ObservableValue) new MappedValue(this.decay) {
                @Override
                public Object mapValue(Object seconds) {
                    int step = 0;
                    // Picks the first step whose decay is at least the stored seconds, capped at
                    // the last step: 3 s gives step 4 (4 s), and 20 s gives step 6 (16 s).
                    while (step < DECAYS.length - 1 && DECAYS[step] < (Float) seconds) {
                        ++step;
                    }
                    return step;
                }

                @Override
                public Object unmapValue(Object step) {
                    return DECAYS[(Integer) step];
                }
            }, labels));
        }
        return super.createView(context);
    }

    @Override
    public float[] getDefaultColors(Theme theme) {
        return Palette.DEFAULT_COLORS;
    }
}
