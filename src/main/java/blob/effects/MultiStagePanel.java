/*
 * Editor base that shows one of several stage panels, chosen with a row of band buttons.
 * selectedBand is an observable index that starts at 0. Each band button is bound to it through
 * ValueEquals, and the panel observes it to show only the matching stage. Subclasses supply the
 * stages through createStages, which is called from layout and from every selection, so it must
 * return the same panel instances each time. All stages are laid out in the same rectangle, and
 * visibility decides which one shows.
 */
package blob.effects;

import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.fx.FxModel;
import blob.fxeditors.FxEditor;
import blob.layout.ColumnLayout;
import blob.layout.CustomLayout;
import blob.layout.HeaderLayout;
import blob.layout.Layout;
import blob.layout.PaddedLayout;
import blob.layout.SplitLayout;
import blob.view.View;
import blob.mixer.ChannelSet;
import blob.observable.ObservableValue;
import blob.observable.ValueObserver;
import blob.slots.FxSlot;
import blob.stages.StagePanel;
import blob.switches.BypassSwitch;
import blob.ui.UiContext;
import blob.style.Dimens;
import blob.values.Values;

public abstract class MultiStagePanel extends FxEditor implements ValueObserver {

    private final ToggleButton[] bands;
    private final BypassSwitch bypass = new BypassSwitch(this.context);
    private final ObservableValue<Integer> selectedBand = Values.of(0);

    public MultiStagePanel(final UiContext context)
    {
        // Default band labels, used when a subclass passes no names of its own.
        this(context, new String[] { "Gate", "EQ", "Comp" });
    }

    public MultiStagePanel(final UiContext context, final String[] names)
    {
        super(context);
        this.add(this.bypass);
        this.bands = new ToggleButton[names.length];

        for (int i = 0; i < names.length; i++)
        {
            final ToggleButton band = new ToggleButton(context, names[i]);
            // Button i is on exactly when selectedBand equals i, and pressing it writes i.
            band.bind(new ValueEquals(this.selectedBand, i));
            this.bands[i] = band;
            this.add(band);
        }

        // Registered after the buttons exist, so dataChanged fires selectBand on each band change.
        this.selectedBand.addObserver(this);
    }

    /**
     * Must return the same panels on every call, in band order and with at least one entry,
     * because createLayout reads element 0 and selectBand sets visibility on whatever comes back.
     */
    protected abstract StagePanel[] createStages();

    @Override
    public final void bind(final FxModel<?> settings, final FxSlot slot,
                           final int slotIndex, final ChannelSet<?> others)
    {
        // After the base bind and the bypass binding, the current band is applied again so a
        // freshly bound panel shows only the selected stage.
        super.bind(settings, slot, slotIndex, others);
        this.bypass.bind(settings.param(blob.keys.ParamKeys.BYPASS));
        this.selectBand(this.selectedBand.get());
    }

    @Override
    public final View createLayout()
    {
        final SplitLayout split = new SplitLayout(Dimens.gap);

        final Layout row = new ColumnLayout(0, Dimens.gap);
        for (final ToggleButton band : this.bands) row.add(band);

        final HeaderLayout header = new HeaderLayout(null, this.bypass, row.build());

        split.setHeader(new PaddedLayout(header.build()).build());

        final StagePanel[] stages = this.createStages();
        final CustomLayout stageLayout;

        (stageLayout = new CustomLayout() { @Override
                                     public final void layout(final float x,
                                                              final float y,
                                                              final float width,
                                                              final float height)
                                     { for (StagePanel stage : stages) stage.layout(x, y, width, height); } }).reference = stages[0];
        split.center = stageLayout.build();

        return split.build();
    }

    @Override
    public void dataChanged(final Object value, final Object source)
    {this.selectBand((Integer) value);}

    /**
     * With three stages and selected = 1, only the second stage stays visible and the other two
     * are hidden.
     */
    private void selectBand(final Integer selected)
    {
        final StagePanel[] stages = this.createStages();

        for (int i = 0; i < this.createStages().length; i++)
        { stages[i].setVisible(i == selected); }
    }
}
