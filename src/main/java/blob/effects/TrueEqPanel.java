/*
 * Wraps an EqEditor with a TruEQ toggle and a channel meter. onBind subscribes the meters with 3,
 * binds the EQ editor and meter to the channel set, and binds the toggle to the trueEq value. When
 * selection follows effects, it also selects the channel whose insert holds this effect. unbind
 * reverses the subscription with the same argument. setActive forwards only to the EQ editor.
 */
package blob.effects;

import blob.assignments.FxAssignment;
import blob.bindings.ValueEquals;
import blob.buttons.ToggleButton;
import blob.channel.ChannelStrip;
import blob.editors.EqEditor;
import blob.fx.FxModel;
import blob.fxeditors.FxEditor;
import blob.fxmodels.TrueEqModel;
import blob.effects4.InsertEffect;
import blob.layout.Layout;
import blob.layout.RowLayout;
import blob.layout.SplitLayout;
import blob.view.View;
import blob.meter.ChannelMeter;
import blob.mixer.ChannelSet;
import blob.slots.FxSlot;
import blob.ui.UiContext;
import blob.style.Dimens;

public final class TrueEqPanel extends FxEditor {

    private final EqEditor mainControl;
    private final ToggleButton trueEqToggle;
    private final ChannelMeter meter;

    public TrueEqPanel(final UiContext context)
    {
        super(context);
        this.mainControl = new EqEditor(this.context);
        this.trueEqToggle = new ToggleButton(this.context, "TruEQ");
        this.meter = new ChannelMeter(this.context);

        this.add(this.mainControl);
        this.add(this.meter);
        this.add(this.trueEqToggle);
    }

    @Override
    public final void unbind()
    {
        super.unbind();
        // The unsubscribe is skipped when there is no meters object.
        if (this.meters == null) return;

        this.meters.unsubscribe(3);
    }

    @Override
    public final void setActive(final boolean active)
    { this.mainControl.setActive(active); }

    @Override
    public final void onBind(final FxModel<?> settings, final FxSlot slot,
                             final int slotIndex, final ChannelSet<?> others)
    {
        // Pairs with unsubscribe(3) in unbind; both calls must keep the same argument.
        this.meters.subscribe(3);

        final TrueEqModel typedSettings = (TrueEqModel) settings;
        this.mainControl.bind(typedSettings, others);

        // trueEq is an integer, so the toggle is on when it equals 1, with 0 as ValueEquals' other
        // value.
        this.trueEqToggle.bind(new ValueEquals(typedSettings.trueEq, 1, 0));
        this.meter.bind(others);
        this.selectInsertChannel(settings, others);
    }

    // Selects the channel whose insert holds this effect, if selection follows the effect
    private void selectInsertChannel(final FxModel<?> settings, final ChannelSet<?> channels)
    {
        // Does nothing unless the selection's followFx setting is on.
        if (!this.app.selection.followFx.get())
        { return; }

        // Channels and their inserts are scanned in order, and the first insert whose assigned
        // effect is this exact model, compared by identity, wins. If a channel's second insert
        // holds it, that channel's slot index is selected and the scan stops.
        for (final ChannelStrip channel : channels.channels)
        {
            for (final InsertEffect effect : channel.getInserts())
            {
                final FxAssignment assignment = effect.getAssignedFx();

                if (assignment != null && assignment.fx == settings)
                {
                    this.app.selection.select(channel.slot.index);
                    return;
                }
            }
        }
    }

    @Override
    public final View createLayout()
    {
        // The toggle and meter share a row above the EQ editor, which fills the center.
        final SplitLayout split = new SplitLayout(Dimens.gap);

        final Layout row;
        (row = new RowLayout(0, Dimens.gap)).add(this.trueEqToggle);
        row.add(this.meter);

        split.setTop(row.build());
        split.center = this.mainControl;

        return split.build();
    }
}
